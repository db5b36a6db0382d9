/*
 * A single-field holder: callers get the raw MenuString and choose its language themselves.
 */
package com.dorrifen.sdk.brandresources.enabledfeatures;

import com.dorrifen.sdk.brandresources.home.MenuString;

/**
 * The brand's own title for the offers section; null when absent.
 */
public class CouponTitleFeature {

    private MenuString title;

    public MenuString getTitle() {
        return title;
    }
}
