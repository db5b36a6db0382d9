/*
 * Gson binds this class's single boolean to the "enabled" key; nothing else is computed.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the profile shows stored payment methods. The flag is false when "enabled" is absent.
 */
public class PaymentsEnabledFeature {

    @SerializedName(value = "enabled")
    private boolean isPaymentsEnabled;

    public boolean isPaymentsEnabled() {
        return isPaymentsEnabled;
    }
}
