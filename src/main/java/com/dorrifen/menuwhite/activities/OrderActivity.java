package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * The ordering flow: a venue's menu, news and active orders, as its Intent says (BaseActivity.OrderFlow and the menu extras).
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
    }
}
