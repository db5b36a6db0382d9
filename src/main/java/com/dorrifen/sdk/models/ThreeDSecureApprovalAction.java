/*
 * Describes one 3-D Secure step to perform: its action type, payment data, payment method type and
 * token, plus an optional HTTP method and URL. The constructor takes the four core values, while
 * method and url start null and are filled only through setters.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class ThreeDSecureApprovalAction {

    public enum ThreeDSActionType {
        @SerializedName("threeDS2Fingerprint")
        FINGERPRINT_ACTION("threeDS2Fingerprint"),
        @SerializedName("redirect")
        REDIRECT_ACTION("redirect"),
        @SerializedName("threeDS2Challenge")
        CHALLENGE_ACTION("threeDS2Challenge");

        private String value;

        ThreeDSActionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private String method;
    private String paymentData;
    private String paymentMethodType;
    private String token;
    private ThreeDSActionType type;
    private String url;

    /**
     * With no no-argument constructor, Gson builds instances without running this one, so fields
     * absent from the JSON stay null.
     */
    public ThreeDSecureApprovalAction(String paymentData, String paymentMethodType, String token, ThreeDSActionType type) {
        this.paymentData = paymentData;
        this.paymentMethodType = paymentMethodType;
        this.token = token;
        this.type = type;
    }

    public String getMethod() {
        return method;
    }

    public String getPaymentData() {
        return paymentData;
    }

    public String getPaymentMethodType() {
        return paymentMethodType;
    }

    public String getToken() {
        return token;
    }

    public ThreeDSActionType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setPaymentData(String payload) {
        this.paymentData = payload;
    }

    public void setPaymentMethodType(String paymentMethodType) {
        this.paymentMethodType = paymentMethodType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(ThreeDSActionType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
