/*
 * Holds an API key, an API secret and a sender id, each a String that Gson leaves null when its
 * key is missing.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

/**
 * Represents mParticle SDK config for Android.
 */
public class MParticleAndroid {

    @SerializedName("api_key")
    private String apiKey;

    /**
     * Mapped from api_secret; like the other two fields it is a plain String with a public getter
     * and setter.
     */
    @SerializedName("api_secret")
    private String apiSecret;

    @SerializedName("sender_id")
    private String senderId;

    public String getApiKey() {
        return apiKey;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
