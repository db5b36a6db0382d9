package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * The brand's promotions.
 */
public class PromotionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
    }
}
