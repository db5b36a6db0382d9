/*
 * Gson fills apiKey from the api_key field of the brand config JSON; getApiKey returns it, or null
 * when the key is absent.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

/**
 * Amplitude analytics config of the brand.
 */
public class AmplitudeIntegration {

    @SerializedName("api_key")
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }
}
