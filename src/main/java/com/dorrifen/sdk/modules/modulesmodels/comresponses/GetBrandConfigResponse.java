package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.BrandConfig;
import com.dorrifen.sdk.brandresources.customsection.CCCustomSection;
import com.dorrifen.sdk.brandresources.customtab.CustomTab;
import com.dorrifen.sdk.brandresources.enabledfeatures.CCEnabledFeatures;
import com.dorrifen.sdk.brandresources.enabledfeatures.EnabledFeatures;
import com.dorrifen.sdk.brandresources.legalsettings.LegalSettings;
import com.dorrifen.sdk.brandresources.socialnetworks.SocialNetwork;
import com.dorrifen.sdk.brandresources.typography.IconFont;
import com.dorrifen.sdk.brandresources.typography.Typography;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetBrandConfigResponse extends BaseResponse<GetBrandConfigResponse> {
    private final Map<String, JsonElement> colors;
    @SerializedName("typography")
    private final Typography fonts;
    private final Map<String, JsonElement> icons;
    private final Map<String, JsonElement> illustrations;
    @SerializedName("social_networks")
    private final List<SocialNetwork> socialNetworks;
    @SerializedName("icon_fonts")
    private final IconFont iconFont;
    @SerializedName("legal_pages")
    private final List<LegalSettings> legalSettings;
    @SerializedName("features")
    private final CCEnabledFeatures enabledFeatures;
    @SerializedName("custom_section")
    private final CCCustomSection ccCustomSection;
    @SerializedName("custom_tab")
    private final CustomTab customTab;

    /**
     * Stores the objects that BrandConfig's getters return as they are, without copying them here.
     */
    public GetBrandConfigResponse(BrandConfig brandConfig) {
        this.fonts = brandConfig.getFonts();
        this.colors = brandConfig.getColors();
        this.legalSettings = brandConfig.getLegalSettings();
        this.enabledFeatures = brandConfig.getEnabledFeatures();
        this.socialNetworks = brandConfig.getSocialNetworks();
        this.ccCustomSection = brandConfig.getCustomSection();
        this.icons = brandConfig.getIcons();
        this.illustrations = brandConfig.getIllustrations();
        this.customTab = brandConfig.getCustomTab();
        this.iconFont = brandConfig.getIconFont();
    }

    /**
     * Builds a new HashMap on each call, putting icons first and then illustrations, so on a
     * shared key the illustration wins. For example, icons {logo: A} and illustrations {logo: B,
     * hero: C} give {logo: B, hero: C}. If either map is null, putAll throws NullPointerException.
     * Changes to the returned map do not touch the stored maps.
     */
    public Map<String, JsonElement> getAllAssets() {
        Map<String, JsonElement> mergedMap = new HashMap<>();
        mergedMap.putAll(icons);
        mergedMap.putAll(illustrations);
        return mergedMap;
    }

    public Map<String, JsonElement> getColors() {
        return colors;
    }

    public CCCustomSection getCustomSection() {
        return ccCustomSection;
    }

    public CustomTab getCustomTab() {
        return customTab;
    }

    public EnabledFeatures getEnabledFeatures() {
        return enabledFeatures;
    }

    public Typography getFonts() {
        return fonts;
    }

    public IconFont getIconFont() {
        return iconFont;
    }

    public List<LegalSettings> getLegalSettings() {
        return legalSettings;
    }

    public List<SocialNetwork> getSocialNetworks() {
        return socialNetworks;
    }
}
