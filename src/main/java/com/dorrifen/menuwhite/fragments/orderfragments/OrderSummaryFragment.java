package com.dorrifen.menuwhite.fragments.orderfragments;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.fragments.BaseFragment;

/**
 * The order summary (cart and checkout) of the ordering flow.
 */
public class OrderSummaryFragment extends BaseFragment {

    /**
     * Back to the venue's menu, as when the order can no longer be placed.
     */
    public void goToMenuScreen() {
        if (orderCoordinator != null) {
            orderCoordinator.onGoBackToMenu();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public int getScreenName() {
        return R.string.analytics_order_summary;
    }
}
