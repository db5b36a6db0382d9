/*
 * Describes each entry of the tab bar: theme attribute ids for its active and passive icons, brand
 * asset keys for remote icon URLs, and the analytics navigation type. Icons and text colours are
 * built as state lists in which pressed or selected shows the active look and any other state
 * shows the passive one. Titles, accessibility descriptions and analytics screen names are
 * resolved per constant through switches on the enum. The URL fields start null and are filled
 * only by setUrlActive and setUrlPassive, and because enum constants are single shared instances,
 * a stored URL is seen by every caller.
 */
package com.dorrifen.menuwhite.modelenums;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.core.graphics.ColorUtils;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.accessibility.AccessibilityCallback;
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler;
import com.dorrifen.menuwhite.models.analytics.type.NavigationType;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.sdk.brandresources.BrandResourceManager;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;

import java.util.Locale;

public enum TabType {

    HOME(R.attr.iconTabHomeFill, R.attr.iconTabHomeLine,
            "home_fill", "home_line", NavigationType.HOME),
    ORDER(R.attr.iconTabOrderFill, R.attr.iconTabOrderLine,
            "order_fill", "order_line", NavigationType.ORDER),
    COUPONS(R.attr.iconTabCouponFill, R.attr.iconTabCouponLine,
            "coupon_fill", "coupon_line", NavigationType.COUPONS),
    LOYALTY(R.attr.iconTabLoyaltyFill, R.attr.iconTabLoyaltyLine,
            "loyalty_fill", "loyalty_line", NavigationType.REWARDS),
    /**
     * OFFERS reuses the coupon icon attributes, asset keys and NavigationType.COUPONS, so its
     * icons and navigation type match COUPONS; only its title, content description and screen name
     * are resolved separately.
     */
    OFFERS(R.attr.iconTabCouponFill, R.attr.iconTabCouponLine,
            "coupon_fill", "coupon_line", NavigationType.COUPONS),
    PROFILE(R.attr.iconTabProfileFill, R.attr.iconTabProfileLine,
            "profile_fill", "profile_line", NavigationType.PROFILE),
    /**
     * CUSTOM takes its remote icon URLs from the "delivery_fill" and "delivery_line" asset keys,
     * and its title falls back to a delivery string (see getCustomTabName).
     */
    CUSTOM(R.attr.iconTabCustomFill, R.attr.iconTabCustomLine,
            "delivery_fill", "delivery_line", NavigationType.CUSTOM);

    /**
     * These two are not final: they hold the URLs looked up from brand assets by the setters
     * below, and they stay null until those setters run.
     */
    private String urlActive;
    private String urlPassive;
    /**
     * Theme attribute ids from R.attr rather than drawable ids; they are passed to ResourceManager
     * to obtain the actual drawables.
     */
    private final int drawableActive;
    private final int drawablePassive;
    private final String urlActiveKey;
    private final String urlPassiveKey;
    private final NavigationType navigationType;



    TabType(int drawableActive, int drawablePassive,
            String urlActiveKey, String urlPassiveKey, NavigationType navType) {
        this.drawableActive = drawableActive;
        this.drawablePassive = drawablePassive;
        this.urlActiveKey = urlActiveKey;
        this.urlPassiveKey = urlPassiveKey;
        this.navigationType = navType;

    }

    /**
     * Looks up the brand asset for urlActiveKey in the given context and stores it on the
     * constant, replacing any earlier value for every user of this tab.
     */
    public void setUrlActive(Context context) {
        this.urlActive = BrandResourceManager.get().getAsset(context, urlActiveKey);
    }

    public void setUrlPassive(Context context) {
        this.urlPassive = BrandResourceManager.get().getAsset(context, urlPassiveKey);
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the empty state set must be
     * added last as the catch-all; added earlier, it would hide the pressed and selected icons.
     */
    public StateListDrawable getDefaultDrawable(Context context) {
        Drawable active = ResourceManager.getDrawableResource(context, drawableActive);
        Drawable inactive = ResourceManager.getDrawableResource(context, drawablePassive);

        final StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, active);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, active);
        stateListDrawable.addState(new int[]{}, inactive);
        return stateListDrawable;
    }

    /**
     * Each colour lines up by index with the states array below: pressed and selected use the
     * accent colour, and the empty fallback uses the default font colour with alpha 153 of 255,
     * about 60% opacity.
     */
    public ColorStateList getTextColor(Context context) {
        final int accentColor = ResourceManager.getAccentDefault(context);
        final int[] colors = new int[]{
                accentColor,
                accentColor,
                ColorUtils.setAlphaComponent(ResourceManager.getFontDefaultColor(context), 153)};

        final int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };

        return new ColorStateList(states, colors);
    }

    public String getTitle() {
        return getTitleByType();
    }

    public String getScreenName(Context context) {
        return getScreenNameByType(context);
    }

    /**
     * Accessibility strings come from the registered AccessibilityCallback. COUPONS has no case
     * here, so it reaches the default and gets an empty string.
     */
    public String getContentDescription() {
        AccessibilityCallback callback = AccessibilityHandler.get().getCallback();
        switch (this) {
            case HOME:
                return callback.getTabBarHome();
            case ORDER:
                return callback.getTabBarOrder();
            case OFFERS:
                return callback.getTabBarOffers();
            case LOYALTY:
                return callback.getTabBarRewards();
            case CUSTOM:
                return callback.getTabBarDelivery();
            case PROFILE:
                return callback.getTabBarProfile();
            default:
                return "";
        }
    }

    /**
     * Each constant maps to its own StringResourceManager key; CUSTOM alone is routed through
     * getCustomTabName for a configured, language-specific name.
     */
    private String getTitleByType() {
        StringResourceManager stringResourceManager = StringResourceManager.get();

        switch (this) {
            case HOME:
                return stringResourceManager.getString("home_in_tab_bar");
            case ORDER:
                return stringResourceManager.getString("order");
            case OFFERS:
                return stringResourceManager.getString("offers_bottom_tab");
            case LOYALTY:
                return stringResourceManager.getString("rewards_bottom_tab");
            case CUSTOM:
                return getCustomTabName(stringResourceManager);
            case PROFILE:
                return stringResourceManager.getString("profile");
            case COUPONS:
                return stringResourceManager.getString("coupons");
            default:
                return "";
        }
    }

    /**
     * A custom tab name configured for the device's current language code wins when it is
     * non-empty. Otherwise the "delivery_tab" string is returned with its "delivery" parameter
     * filled in from the "delivery" string.
     */
    private String getCustomTabName(StringResourceManager stringResourceManager) {
        if (!TextUtils.isEmpty(ConfigUtils.getCustomTabName(Locale.getDefault().getLanguage()))) {
            return ConfigUtils.getCustomTabName(Locale.getDefault().getLanguage());
        }else{
            return StringResourceManager.get().getString("delivery_tab",  new StringResourceParameter("delivery", stringResourceManager.getString("delivery")));
        }
    }

    /**
     * OFFERS and CUSTOM have no case here, so their analytics screen name is an empty string.
     */
    private String getScreenNameByType(Context context) {

        switch (this) {
            case HOME:
                return context.getString(R.string.analytics_home_tab);
            case ORDER:
                return context.getString(R.string.analytics_order_tab);
            case LOYALTY:
                return context.getString(R.string.analytics_rewards_tab);
            case PROFILE:
                return context.getString(R.string.analytics_profile_tab);
            case COUPONS:
                return context.getString(R.string.analytics_coupons_tab);
            default:
                return "";
        }
    }

    public NavigationType getNavigationType() {
        return this.navigationType;
    }

    /**
     * Returns null until setUrlActive has been called on this constant.
     */
    public String getUrlActive() {
        return urlActive;
    }

    public String getUrlPassive() {
        return urlPassive;
    }
}
