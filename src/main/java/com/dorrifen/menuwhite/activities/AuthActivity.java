package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * Sign-in, account and payment methods, as its Intent says (BaseActivity.AuthFlow).
 */
public class AuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
    }
}
