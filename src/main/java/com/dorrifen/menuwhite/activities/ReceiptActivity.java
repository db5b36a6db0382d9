/*
 * Opens either a single receipt or the whole list, depending on whether the launch Intent carries
 * an order id. A receipt picked from the list is stacked over it, so back returns to the list. A
 * receipt opened directly has no list beneath it.
 */
package com.dorrifen.menuwhite.activities;

import android.os.Bundle;

import com.dorrifen.menuwhite.coordinators.ReceiptCoordinator;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptInfoFragment;
import com.dorrifen.menuwhite.fragments.receipts.ReceiptsFragment;
import com.dorrifen.menuwhite.views.Animation;

/**
 * The user's receipts and a receipt's details (BaseFragment.BUNDLE_RECEIPT_ORDER_ID).
 */
public class ReceiptActivity extends BaseActivity implements ReceiptCoordinator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
        if (savedInstanceState == null) {
            // hasExtra makes the choice, so the 0 default below is never used. An id of 0 put on
            // the Intent explicitly would still open the details.
            if (getIntent().hasExtra(BaseFragment.BUNDLE_RECEIPT_ORDER_ID)) {
                replaceFragment(ReceiptInfoFragment.newInstance(
                        getIntent().getLongExtra(BaseFragment.BUNDLE_RECEIPT_ORDER_ID, 0)), Animation.ACTIVITY_SLIDE);
            } else {
                replaceFragment(new ReceiptsFragment(), Animation.ACTIVITY_SLIDE);
            }
        }
    }

    /**
     * A receipt picked from the list opens on top of it.
     */
    @Override
    public void onSelectedReceipt(long receiptId) {
        addFragment(ReceiptInfoFragment.newInstance(receiptId), Animation.ACTIVITY_SLIDE);
    }
}
