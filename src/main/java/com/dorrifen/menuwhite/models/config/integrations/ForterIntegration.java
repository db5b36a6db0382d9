/*
 * Gson reads site_id from the brand config JSON into siteId.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import com.google.gson.annotations.SerializedName;

/**
 * Forter fraud-prevention config of the brand.
 */
public class ForterIntegration {

    @SerializedName("site_id")
    private String siteId;
}
