package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * Screens shown over the current one, as its Intent says (PopupFlow and the extras of BaseFragment).
 */
public class PopupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarClose();
    }
}
