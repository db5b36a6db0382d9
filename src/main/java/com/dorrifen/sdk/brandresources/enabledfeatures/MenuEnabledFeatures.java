/*
 * Variant of the enabled features where "custom_tab" is a MenuString. Its name is resolved here
 * from the translations map, falling back to the plain string.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.home.MenuString;

/**
 * Enabled features of the app's own config file.
 */
public class MenuEnabledFeatures extends EnabledFeatures {

    @SerializedName(value = "custom_tab")
    private MenuString customTab;

    /**
     * The custom tab's name in the language, else its default name; null when there is no
     * custom tab.
     */
    @Override
    public String getCustomTab(String languageCode) {
        if (customTab == null) {
            return null;
        }
        // The map is null-checked before use, and the key must match exactly: with only "de"
        // present, "de-AT" falls back to the default string.
        if (customTab.getTranslations() != null && customTab.getTranslations().containsKey(languageCode)) {
            return customTab.getTranslations().get(languageCode);
        }
        return customTab.getString();
    }
}
