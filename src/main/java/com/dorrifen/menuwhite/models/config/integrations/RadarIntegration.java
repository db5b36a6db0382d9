/*
 * Gson reads publishable_key from the brand config JSON into publishableKey; a missing key leaves
 * it null.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

/**
 * Radar location-tracking config of the brand.
 */
public class RadarIntegration {

    @SerializedName("publishable_key")
    private String publishableKey;
}
