/*
 * Loyalty balance as Gson reads it; any missing key leaves its field at zero. For example, a
 * threshold of 100 with currencyWillEarned of 500 means that reaching the next 100 points turns
 * into a credit of 500.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's standing in the brand's loyalty program: the points balance and the credit
 * banked so far, in minor units of the currency.
 */
public class CustomerAccountLoyalty {
    private int points;
    /**
     * A double, so fractional amounts survive parsing.
     */
    @SerializedName("banked_currency")
    private double bankedCurrency;
    /**
     * In a convert-to-currency program: the credit the next threshold of points turns into, and
     * that threshold.
     */
    @SerializedName("currency_will_earned")
    private double currencyWillEarned;
    @SerializedName("points_conversion_threshold")
    private long pointsConversionThreshold;

    public int getPoints() {
        return points;
    }

    public double getBankedCurrency() {
        return bankedCurrency;
    }

    public double getCurrencyWillEarned() {
        return currencyWillEarned;
    }

    public long getPointsConversionThreshold() {
        return pointsConversionThreshold;
    }
}
