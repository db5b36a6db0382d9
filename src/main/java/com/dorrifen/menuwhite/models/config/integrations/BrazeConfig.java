/*
 * Stores one platform's key, sender id and location flag; BrazeIntegration keeps two instances,
 * android and huawei, and picks between them at call time.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the Braze SDK config for one platform.
 */
public class BrazeConfig {

    @SerializedName("api_key")
    private String apiKey;

    @SerializedName("sender_id")
    private String senderId;

    /**
     * A missing enable_location_collection key leaves this false, so isEnabledLocationCollection
     * returns false by default.
     */
    @SerializedName("enable_location_collection")
    private boolean isEnabledLocationCollection;

    public String getApiKey() {
        return apiKey;
    }

    /**
     * BrazeIntegration has no platform-selecting method for the sender id, so callers reach it
     * through getAndroid or getHuawei.
     */
    public String getSenderId() {
        return senderId;
    }

    public boolean isEnabledLocationCollection() {
        return isEnabledLocationCollection;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setEnabledLocationCollection(boolean enabledLocationCollection) {
        isEnabledLocationCollection = enabledLocationCollection;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
