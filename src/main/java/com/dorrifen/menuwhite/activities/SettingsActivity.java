package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * The app's settings, general feedback and the brand's social pages.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
    }
}
