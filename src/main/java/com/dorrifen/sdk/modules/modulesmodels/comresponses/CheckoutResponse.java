package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

public class CheckoutResponse extends BaseResponse<CheckoutResponse> {

    public String bin;
    @SerializedName("card_category")
    public String cardCategory;
    @SerializedName("card_type")
    public String cardType;
    /**
     * Boxed Integers, so a missing expiry month or year stays null rather than reading 0.
     */
    @SerializedName("expiry_month")
    public Integer expiryMonth;
    @SerializedName("expiry_year")
    public Integer expiryYear;
    /**
     * A separate string form of the expiry, stored apart from the numeric month and year.
     */
    @SerializedName("expires_on")
    public String expiresOn;
    public String issuer;
    @SerializedName("issuer_country")
    public String issuerCountry;
    public String last4;
    @SerializedName("product_id")
    public String productId;
    @SerializedName("product_type")
    public String productType;
    public String scheme;
    public String token;
    public String type;

    public String getBin() {
        return bin;
    }

    public String getCardCategory() {
        return cardCategory;
    }

    public String getCardType() {
        return cardType;
    }

    public Integer getExpiryMonth() {
        return expiryMonth;
    }

    public Integer getExpiryYear() {
        return expiryYear;
    }

    public String getExpiresOn() {
        return expiresOn;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuerCountry() {
        return issuerCountry;
    }

    public String getLast4() {
        return last4;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getScheme() {
        return scheme;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }
}
