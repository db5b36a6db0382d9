/*
 * A Gson model with one boolean taken from the "enabled" key and a getter that returns it as is.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;

/**
 * Whether receipts and totals show VAT. The flag is false when "enabled" is absent.
 */
public class ShowVatEnabledFeature {

    @SerializedName(value = "enabled")
    private boolean isShowVatEnabled;

    public boolean isShowVatEnabled() {
        return isShowVatEnabled;
    }
}
