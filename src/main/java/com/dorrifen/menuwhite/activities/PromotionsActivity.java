package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

import com.dorrifen.menuwhite.fragments.discounts.PromotionsFragment;
import com.dorrifen.menuwhite.views.Animation;

/**
 * The brand's promotions.
 */
public class PromotionsActivity extends BaseActivity {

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
