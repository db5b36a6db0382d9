package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * Sharing the user's referral code.
 */
public class ReferralsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
    }
}
