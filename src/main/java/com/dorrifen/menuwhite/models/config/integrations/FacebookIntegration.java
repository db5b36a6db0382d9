/*
 * Holds an API key and an analytics flag from the facebook entry of the integrations JSON.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

public class FacebookIntegration {

    @SerializedName("api_key")
    private String apiKey;

    /**
     * Reads has_analytics_enabled, the same key BranchIntegration uses, and stays false when the
     * key is absent.
     */
    @SerializedName("has_analytics_enabled")
    private boolean isEnabledAnalytics;

    public String getApiKey() {
        return apiKey;
    }

    public boolean isEnabledAnalytics() {
        return isEnabledAnalytics;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setEnabledAnalytics(boolean enabledAnalytics) {
        isEnabledAnalytics = enabledAnalytics;
    }
}
