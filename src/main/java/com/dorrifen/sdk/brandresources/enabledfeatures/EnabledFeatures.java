/*
 * Abstract base for a brand's feature switches, with each field bound by Gson to a JSON key. Each
 * field holds its own feature object, a URL string or a list of social networks. Subclasses must
 * supply getCustomTab for a language code; everything else is shared getters and setters. Fields
 * missing from the JSON stay null, and the setters let code replace a parsed section afterwards.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.socialnetworks.SocialNetwork;

import java.util.List;

public abstract class EnabledFeatures {

    private About about;
    @SerializedName(value = "offers_title")
    private CouponTitleFeature couponTitleEnabledFeature;
    /**
     * This field, marketingCampaignUrl and socialNetworks have no setter, so after parsing they
     * change only through reflection such as Gson's.
     */
    @SerializedName(value = "expandable_groups")
    private ExpandableGroupsEnabledFeature expandableGroupsEnabledFeature;
    @SerializedName(value = "heading_uppercased")
    private HeadingUppercaseFeature headingUpperCasedEnabledFeature;
    /**
     * Kept as a plain string; it is not parsed or checked as a URL.
     */
    @SerializedName(value = "marketing_campaign_url")
    private String marketingCampaignUrl;
    @SerializedName(value = "ordering")
    private OrderEnabledFeature orderEnabledFeature;
    @SerializedName(value = "payments")
    private PaymentsEnabledFeature paymentsEnabledFeature;
    @SerializedName(value = "powered_by_menu")
    private PoweredByMenuEnabledFeature poweredByMenu;
    @SerializedName(value = "profile")
    private ProfileEnabledFeatures profileEnabledFeatures;
    @SerializedName(value = "receipts")
    private ReceiptsEnabledFeature receiptsEnabledFeature;
    @SerializedName(value = "show_vat")
    private ShowVatEnabledFeature showVat;
    /**
     * A list separate from the top-level social_networks list that a brand config may carry; the
     * two are not merged here.
     */
    @SerializedName(value = "social_networks")
    private List<SocialNetwork> socialNetworks;

    public About getAbout() {
        return about;
    }

    public CouponTitleFeature getCouponTitleEnabledFeature() {
        return couponTitleEnabledFeature;
    }

    /**
     * Each subclass decides how the custom tab string is chosen for the given language code.
     */
    public abstract String getCustomTab(String languageCode);

    public ExpandableGroupsEnabledFeature getExpandableGroupsEnabledFeature() {
        return expandableGroupsEnabledFeature;
    }

    public HeadingUppercaseFeature getHeadingUpperCasedEnabledFeature() {
        return headingUpperCasedEnabledFeature;
    }

    public String getMarketingCampaignUrl() {
        return marketingCampaignUrl;
    }

    public OrderEnabledFeature getOrderEnabledFeature() {
        return orderEnabledFeature;
    }

    public PaymentsEnabledFeature getPaymentsEnabledFeature() {
        return paymentsEnabledFeature;
    }

    public PoweredByMenuEnabledFeature getPoweredByMenu() {
        return poweredByMenu;
    }

    public ProfileEnabledFeatures getProfileEnabledFeatures() {
        return profileEnabledFeatures;
    }

    public ReceiptsEnabledFeature getReceiptsEnabledFeature() {
        return receiptsEnabledFeature;
    }

    public ShowVatEnabledFeature getShowVat() {
        return showVat;
    }

    public List<SocialNetwork> getSocialNetworks() {
        return socialNetworks;
    }

    /**
     * Setters replace the whole sub-object by reference, with no copy or null check, so passing
     * null makes the matching getter return null.
     */
    public void setAbout(About about) {
        this.about = about;
    }

    public void setCouponTitleEnabledFeature(CouponTitleFeature couponTitleEnabledFeature) {
        this.couponTitleEnabledFeature = couponTitleEnabledFeature;
    }

    public void setHeadingUpperCasedEnabledFeature(HeadingUppercaseFeature headingUpperCasedEnabledFeature) {
        this.headingUpperCasedEnabledFeature = headingUpperCasedEnabledFeature;
    }

    public void setOrderEnabledFeature(OrderEnabledFeature orderEnabledFeature) {
        this.orderEnabledFeature = orderEnabledFeature;
    }

    public void setPaymentsEnabledFeature(PaymentsEnabledFeature paymentsEnabledFeature) {
        this.paymentsEnabledFeature = paymentsEnabledFeature;
    }

    public void setPoweredByMenu(PoweredByMenuEnabledFeature poweredByMenu) {
        this.poweredByMenu = poweredByMenu;
    }

    public void setProfileEnabledFeatures(ProfileEnabledFeatures profileEnabledFeatures) {
        this.profileEnabledFeatures = profileEnabledFeatures;
    }

    public void setReceiptsEnabledFeature(ReceiptsEnabledFeature receiptsEnabledFeature) {
        this.receiptsEnabledFeature = receiptsEnabledFeature;
    }

    public void setShowVat(ShowVatEnabledFeature showVat) {
        this.showVat = showVat;
    }
}
