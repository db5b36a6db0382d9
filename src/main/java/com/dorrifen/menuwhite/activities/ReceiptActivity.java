package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

/**
 * The user's receipts and a receipt's details (BaseFragment.BUNDLE_RECEIPT_ORDER_ID).
 */
public class ReceiptActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
    }
}
