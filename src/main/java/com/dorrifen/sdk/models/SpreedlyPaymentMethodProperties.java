/*
 * Payment-method details read or written as JSON through Gson: a payment method token and an
 * expiration month and year, all kept as strings. The class has getters and setters only, with no
 * format or range checks on the month or year.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class SpreedlyPaymentMethodProperties {
    @SerializedName("expiration_month")
    private String expirationMonth;
    @SerializedName("expiration_year")
    private String expirationYear;
    @SerializedName("payment_method_token")
    private String paymentMethodToken;

    /**
     * The argument order is token, month, year, which differs from the field declaration order;
     * swapping month and year still compiles because all three are strings.
     */
    public SpreedlyPaymentMethodProperties(String paymentMethodToken, String expirationMonth, String expirationYear) {
        this.paymentMethodToken = paymentMethodToken;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
    }

    /**
     * The no-argument constructor leaves every field null, and Gson can use it when deserializing.
     */
    public SpreedlyPaymentMethodProperties() {

    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getPaymentMethodToken() {
        return paymentMethodToken;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setPaymentMethodToken(String paymentMethodToken) {
        this.paymentMethodToken = paymentMethodToken;
    }
}
