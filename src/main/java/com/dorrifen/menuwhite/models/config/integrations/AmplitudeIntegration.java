package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

/**
 * The Amplitude project key; null when the key is missing.
 */
public class AmplitudeIntegration {

    @SerializedName("api_key")
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }
}
