/*
 * Carries values read from JSON: an amount, currency and country; approval, checkout, redirect and
 * device data collection URLs; merchant ids and a name; request and session ids; an init JWT
 * string; and a cvv recollection flag. Gson fills the fields by reflection using the
 * SerializedName keys, and callers read them through getters. Only the cvv approval URL and the
 * recollection flag have setters.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class InitAditionalInfo {
    /**
     * Has no SerializedName, so under Gson's default naming it maps to the key actions, just as
     * amount, country, currency and sessionId map to their field names.
     */
    private Action actions;
    /**
     * The amount is kept as the raw string from JSON, with no parsing or number format applied
     * here.
     */
    private String amount;
    @SerializedName("approval_action")
    private String approvalAction;
    @SerializedName("approval_url")
    private String approvalUrl;
    /**
     * Declared without private, so code in the same package can read or set it directly as well as
     * through the getter; the same holds for cvvApprovalURL and initJWT.
     */
    @SerializedName("authentication_transaction_id")
    String authenticationTransactionId;
    @SerializedName("checkout_url")
    private String checkoutUrl;
    private String country;
    private String currency;
    @SerializedName("cvv_approval_url")
    String cvvApprovalURL;
    @SerializedName("google_merchant_id")
    private String googleMerchantId;
    @SerializedName("device_data_collection_redirection")
    private String deviceDataCollectionUrl;
    @SerializedName("gateway_merchant_id")
    private String gatewayMerchantId;
    @SerializedName("google_merchant_name")
    private String merchantName;
    @SerializedName("init_jwt")
    String initJWT;
    @SerializedName("cvv_recollection")
    private boolean isCvvRecollectionEnabled;
    @SerializedName("redirect_url")
    private String redirectURl;
    @SerializedName("request_id")
    private String requestId;
    private String sessionId;

    public Action getActions() {
        return actions;
    }

    public String getAmount() {
        return amount;
    }

    public String getApprovalAction() {
        return approvalAction;
    }

    public String getApprovalUrl() {
        return approvalUrl;
    }

    public String getAuthenticationTransactionId() {
        return authenticationTransactionId;
    }

    public String getCheckoutUrl() {
        return checkoutUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCvvApprovalURL() {
        return cvvApprovalURL;
    }

    public String getDeviceDataCollectionUrl() {
        return deviceDataCollectionUrl;
    }

    public String getGatewayMerchantId() {
        return gatewayMerchantId;
    }

    public String getGoogleMerchantId() {
        return googleMerchantId;
    }

    public String getInitJWT() {
        return initJWT;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getRedirectURl() {
        return redirectURl;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isCvvRecollectionEnabled() {
        return isCvvRecollectionEnabled;
    }

    public void setCvvApprovalURL(String cvvApprovalURL) {
        this.cvvApprovalURL = cvvApprovalURL;
    }

    public void setCvvRecollectionEnabled(boolean cvvRecollectionEnabled) {
        isCvvRecollectionEnabled = cvvRecollectionEnabled;
    }
}
