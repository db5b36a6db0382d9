/*
 * Holds the powered-by-menu switch and its title as parsed by Gson, with setters to change either
 * one afterwards.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.home.MenuString;

public class PoweredByMenuEnabledFeature {
    private MenuString title;

    /**
     * A primitive, so a missing "enabled" key leaves it false.
     */
    @SerializedName(value = "enabled")
    private boolean isPoweredByMenuEnabled;

    public MenuString getTitle() {
        return title;
    }

    public boolean isPoweredByMenuEnabled() {
        return isPoweredByMenuEnabled;
    }

    public void setPoweredByMenuEnabled(boolean poweredByMenuEnabled) {
        isPoweredByMenuEnabled = poweredByMenuEnabled;
    }

    public void setTitle(MenuString title) {
        this.title = title;
    }
}
