/*
 * Holds the menu app's remote configuration, which Gson fills from JSON by mapping snake_case keys
 * onto private fields through @SerializedName. Callers read settings through the getters. The
 * three show methods turn nested feature flags into plain booleans and return false when any level
 * is missing. getCustomTab, getSocialNetworks and getMarketingCampaignUrl pass straight through to
 * enabledFeatures. getHomeFragment builds a HomeFragment and keeps it in a field that Gson skips.
 */
package com.dorrifen.menuwhite.models.config;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.home.HomeFragment;
import com.dorrifen.sdk.brandresources.enabledfeatures.EnabledFeatures;
import com.dorrifen.sdk.brandresources.enabledfeatures.MenuEnabledFeatures;
import com.dorrifen.sdk.brandresources.legalsettings.LegalSettings;
import com.dorrifen.sdk.brandresources.socialnetworks.SocialNetwork;

import java.util.List;

/**
 * Keeps unused-member warnings off, since Gson sets the private fields by reflection and several
 * of them (enabledFeatures, cateringDeliveryUrl, menuLayoutConfig) have no setter in this class.
 */
@SuppressWarnings("unused")
public class Config {

    @SerializedName("menu_api_key")
    private String apiKey;

    @SerializedName("catering_delivery_url")
    private String cateringDeliveryUrl;

    @SerializedName("enabled_features")
    private MenuEnabledFeatures enabledFeatures;

    /**
     * Marked transient, so Gson neither reads nor writes it; only getHomeFragment and
     * setHomeFragment set it.
     */
    private transient HomeFragment homeFragment;

    private Integrations integrations;

    @SerializedName("legal_pages")
    private List<LegalSettings> legalList;

    @SerializedName("layout")
    private MenuLayoutConfig menuLayoutConfig;

    /**
     * Boxed Long, so it stays null rather than zero when the JSON lacks smart_order_interval.
     */
    @SerializedName("smart_order_interval")
    private Long smartOrdersInterval;

    @SerializedName("url_scheme")
    private String urlScheme;

    /**
     * Has no null check, so it relies on enabled_features having been present in the parsed JSON;
     * getSocialNetworks and getMarketingCampaignUrl share this precondition.
     */
    public String getCustomTab(String url) {
        return enabledFeatures.getCustomTab(url);
    }

    public boolean showOrderTab() {
        // The order of the checks matters: each result is tested for null before the next call is
        // made on it, so a config without enabled_features, or without the order entry, yields
        // false instead of throwing.
        return enabledFeatures != null
                && enabledFeatures.getOrderEnabledFeature() != null
                && enabledFeatures.getOrderEnabledFeature().isOrderingEnabled();
    }

    public boolean showReceipts() {
        return enabledFeatures != null
                && enabledFeatures.getReceiptsEnabledFeature() != null
                && enabledFeatures.getReceiptsEnabledFeature().isReceiptsEnabled();
    }

    public boolean showPaymentMethods() {
        return enabledFeatures != null
                && enabledFeatures.getPaymentsEnabledFeature() != null
                && enabledFeatures.getPaymentsEnabledFeature().isPaymentsEnabled();
    }

    public List<SocialNetwork> getSocialNetworks() {
        return enabledFeatures.getSocialNetworks();
    }

    /**
     * Every call creates a new HomeFragment and overwrites the stored one, so two calls return two
     * different instances.
     */
    public BaseFragment getHomeFragment() {

        homeFragment = new HomeFragment();
        return homeFragment;
    }

    public String getMarketingCampaignUrl() {
        return enabledFeatures.getMarketingCampaignUrl();
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getCateringDeliveryUrl() {
        return cateringDeliveryUrl;
    }

    /**
     * Returns the field under the broader EnabledFeatures type, which hides the menu-specific
     * methods used above.
     */
    public EnabledFeatures getEnabledFeatures() {
        return enabledFeatures;
    }

    public Integrations getIntegrations() {
        return integrations;
    }

    public List<LegalSettings> getLegalList() {
        return legalList;
    }

    public MenuLayoutConfig getMenuLayoutConfig() {
        return menuLayoutConfig;
    }

    public Long getSmartOrdersInterval() {
        return smartOrdersInterval;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setHomeFragment(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    public void setIntegrations(Integrations integrations) {
        this.integrations = integrations;
    }

    public void setLegalList(List<LegalSettings> legalList) {
        this.legalList = legalList;
    }

    public void setSmartOrdersInterval(Long smartOrdersInterval) {
        this.smartOrdersInterval = smartOrdersInterval;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }
}
