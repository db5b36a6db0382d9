/*
 * Shows the terms update screen, on first creation only. Unlike the sibling activities, it sets up
 * no close or back action here.
 */
package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

import com.dorrifen.menuwhite.coordinators.TermsUpdateCoordinator;
import com.dorrifen.menuwhite.fragments.terms.TermsUpdateFragment;
import com.dorrifen.menuwhite.views.Animation;

/**
 * Asks the signed-in user to accept the updated legal terms, over the tab shell.
 */
public class TermsUpdateActivity extends BaseActivity implements TermsUpdateCoordinator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        if (savedInstanceState == null) {
            replaceFragment(new TermsUpdateFragment(), Animation.NO_ANIMATION);
        }
    }
}
