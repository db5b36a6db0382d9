/*
 * Holds a brand's resource configuration as parsed from JSON by Gson. Each field is bound to a
 * JSON key through @SerializedName, or through its own name when that annotation is absent, and
 * the getters return the parsed values unchanged. Colors, icons and illustrations stay as raw
 * JsonElement maps, so their values are read later by whoever looks up a key; the other sections
 * map to their own typed classes.
 */
package com.dorrifen.sdk.brandresources;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.customsection.CCCustomSection;
import com.dorrifen.sdk.brandresources.customtab.CustomTab;
import com.dorrifen.sdk.brandresources.enabledfeatures.CCEnabledFeatures;
import com.dorrifen.sdk.brandresources.legalsettings.LegalSettings;
import com.dorrifen.sdk.brandresources.socialnetworks.SocialNetwork;
import com.dorrifen.sdk.brandresources.typography.IconFont;
import com.dorrifen.sdk.brandresources.typography.Typography;

import java.util.List;
import java.util.Map;

/**
 * No constructor or setters are declared, so instances get their fields from Gson, and any section
 * missing from the JSON stays null; callers should check for null before use.
 */
public class BrandConfig {

    @SerializedName("colors")
    private Map<String, JsonElement> colors;
    @SerializedName("custom_section")
    private CCCustomSection ccCustomSection;
    @SerializedName("custom_tab")
    private CustomTab customTab;
    @SerializedName("features")
    private CCEnabledFeatures enabledFeatures;
    @SerializedName(value = "typography")
    private Typography fonts;
    @SerializedName("icon_fonts")
    private IconFont iconFont;
    private Map<String, JsonElement> icons;
    private Map<String, JsonElement> illustrations;
    @SerializedName("legal_pages")
    private List<LegalSettings> legalSettings;
    @SerializedName("social_networks")
    private List<SocialNetwork> socialNetworks;

    public Map<String, JsonElement> getColors() {
        return colors;
    }

    public CCCustomSection getCustomSection() {
        return ccCustomSection;
    }

    public CustomTab getCustomTab() {
        return customTab;
    }

    public CCEnabledFeatures getEnabledFeatures() {
        return enabledFeatures;
    }

    public Typography getFonts() {
        return fonts;
    }

    public IconFont getIconFont() {
        return iconFont;
    }

    public Map<String, JsonElement> getIcons() {
        return icons;
    }

    public Map<String, JsonElement> getIllustrations() {
        return illustrations;
    }

    public List<LegalSettings> getLegalSettings() {
        return legalSettings;
    }

    public List<SocialNetwork> getSocialNetworks() {
        return socialNetworks;
    }
}
