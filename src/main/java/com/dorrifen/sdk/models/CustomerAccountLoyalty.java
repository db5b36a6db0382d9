package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * The customer's standing in the brand's loyalty program: the points balance and the credit
 * banked so far, in minor units of the currency.
 */
public class CustomerAccountLoyalty {
    private int points;
    @SerializedName("banked_currency")
    private double bankedCurrency;

    public int getPoints() {
        return points;
    }

    public double getBankedCurrency() {
        return bankedCurrency;
    }
}
