/*
 * Opens the promotions list in an activity with a back button, placing it only on first creation
 * so a recreated activity keeps its restored fragment. Its fragments call back through
 * DiscountCardsCoordinator.
 */
package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

import com.dorrifen.menuwhite.coordinators.DiscountCardsCoordinator;
import com.dorrifen.menuwhite.fragments.discounts.PromotionsFragment;
import com.dorrifen.menuwhite.views.Animation;

/**
 * The brand's promotions, one of the profile's screens.
 */
public class PromotionsActivity extends BaseActivity implements DiscountCardsCoordinator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
        if (savedInstanceState == null) {
            replaceFragment(new PromotionsFragment(), Animation.NO_ANIMATION);
        }
    }
}
