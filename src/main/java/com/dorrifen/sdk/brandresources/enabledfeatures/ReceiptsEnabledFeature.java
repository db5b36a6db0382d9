/*
 * A one-field Gson model: the "enabled" key fills the primitive, and the getter reads it back.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the profile shows receipts. The flag is false when "enabled" is absent.
 */
public class ReceiptsEnabledFeature {

    @SerializedName(value = "enabled")
    private boolean isReceiptsEnabled;

    public boolean isReceiptsEnabled() {
        return isReceiptsEnabled;
    }
}
