/*
 * Keeps two BrazeConfig entries and resolves per-platform values at call time, so the JSON can
 * carry both and the running device decides which one applies.
 */
package com.dorrifen.menuwhite.models.config.integrations;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.utils.MobileServicePlatform;

/**
 * Represents Braze SDK config.
 */
public class BrazeIntegration {

    private BrazeConfig android;

    private BrazeConfig huawei;

    /**
     * A single value shared by both platforms, with no per-platform choice.
     */
    @SerializedName("sdk_endpoint")
    private String sdkEndpoint;

    /**
     * Calls MobileServicePlatform.isGooglePlayServicesAvailable(context) on each call and reads
     * from android when it returns true, otherwise from huawei; the chosen entry must be non-null,
     * since neither is checked.
     */
    public String getApiKey(Context context) {
        return MobileServicePlatform.isGooglePlayServicesAvailable(context) ? android.getApiKey() : huawei.getApiKey();
    }

    public boolean isEnabledLocationCollection(Context context) {
        return MobileServicePlatform.isGooglePlayServicesAvailable(context) ? android.isEnabledLocationCollection() : huawei.isEnabledLocationCollection();
    }

    public BrazeConfig getAndroid() {
        return android;
    }

    public BrazeConfig getHuawei() {
        return huawei;
    }

    public String getSdkEndpoint() {
        return sdkEndpoint;
    }

    public void setAndroid(BrazeConfig android) {
        this.android = android;
    }

    public void setHuawei(BrazeConfig huawei) {
        this.huawei = huawei;
    }

    public void setSdkEndpoint(String sdkEndpoint) {
        this.sdkEndpoint = sdkEndpoint;
    }
}
