/*
 * A Gson model holding one boolean, bound to the "enabled" key, with a plain getter.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the brand's app offers ordering. The flag is false when "enabled" is absent.
 */
public class OrderEnabledFeature {

    @SerializedName(value = "enabled")
    private boolean isOrderingEnabled;

    public boolean isOrderingEnabled() {
        return isOrderingEnabled;
    }
}
