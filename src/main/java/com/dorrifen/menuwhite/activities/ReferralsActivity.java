/*
 * Shows the referral screen in an activity with a back button, placing it only on first creation
 * so a recreated activity keeps its restored fragment. The screen calls back through
 * ReferralCoordinator.
 */
package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

import com.dorrifen.menuwhite.coordinators.ReferralCoordinator;
import com.dorrifen.menuwhite.fragments.referrals.ReferralsFragment;
import com.dorrifen.menuwhite.views.Animation;

/**
 * Sharing the user's referral code.
 */
public class ReferralsActivity extends BaseActivity implements ReferralCoordinator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
        if (savedInstanceState == null) {
            replaceFragment(new ReferralsFragment(), Animation.NO_ANIMATION);
        }
    }
}
