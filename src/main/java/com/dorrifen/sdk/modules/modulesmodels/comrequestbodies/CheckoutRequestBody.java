/*
 * Gson payload for card tokenization, filled through four setters, with the expiry month and year
 * sent as snake_case integers. It does not extend RequestBody, so it cannot be passed to the send
 * methods that take one. An expiry field that is never set goes out as 0, because primitives have
 * no null.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * Card sent straight to Checkout.com to be tokenized.
 */
public class CheckoutRequestBody {

    private String type;
    private String number;
    @SerializedName("expiry_month")
    private int expiryMonth;
    @SerializedName("expiry_year")
    private int expiryYear;

    public void setType(String type) {
        this.type = type;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setExpiryMonth(int expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(int expiryYear) {
        this.expiryYear = expiryYear;
    }
}
