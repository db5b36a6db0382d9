package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * PayMaya token response. Fields have no SerializedName, so the JSON keys must match the camelCase
 * field names, and the timestamps stay raw strings.
 */
public class PayMayaResponse {
    private String createdAt;
    private String issuer;
    private String paymentTokenId;
    private String state;
    private String updatedAt;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getPaymentTokenId() {
        return paymentTokenId;
    }

    public String getState() {
        return state;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setPaymentTokenId(String paymentTokenId) {
        this.paymentTokenId = paymentTokenId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
