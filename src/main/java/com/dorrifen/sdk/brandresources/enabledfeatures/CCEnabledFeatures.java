/*
 * Variant of the enabled features that Gson fills with a CustomTab object read from the
 * "custom_tab" key. Finding the tab's name for a language is left entirely to that object.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.customtab.CustomTab;

/**
 * Enabled features of the customization (brand config) file.
 */
public class CCEnabledFeatures extends EnabledFeatures {

    @SerializedName(value = "custom_tab")
    private CustomTab customTab;

    /**
     * The custom tab's name in the language, or null when there is no custom tab.
     */
    @Override
    public String getCustomTab(String languageCode) {
        return customTab != null ? customTab.getAboutName(languageCode) : null;
    }
}
