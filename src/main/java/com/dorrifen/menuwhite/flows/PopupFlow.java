/*
 * Names which screen a popup activity opens with and carries that choice on an Intent as the
 * constant's ordinal. attachTo writes it, and detachFrom reads it back into a constant.
 */
package com.dorrifen.menuwhite.flows;

import android.content.Intent;

/**
 * The screen a PopupActivity opens with, carried on its Intent.
 */
public enum PopupFlow {
    DEMOGRAPHIC_DATA, PROMOTION_CODE, OFFERS_FILTER_OVERLAY, LOYALTY_PROGRAM, ADD_DISCOUNT_FLOW,
    ORDER_FEEDBACK, STATUS,
    /** A payment's approval page (WebPaymentFragment), whose result goes back to checkout. */
    WEB_PAYMENT;

    private static final String EXTRA_POPUP_FLOW = "extra_popup_flow";

    public void attachTo(Intent intent) {
        // The Intent stores the position in the list, not the name, so the order of the constants
        // must stay the same for Intents already built.
        intent.putExtra(EXTRA_POPUP_FLOW, ordinal());
    }

    /**
     * Null when the Intent carries no flow.
     */
    public static PopupFlow detachFrom(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_POPUP_FLOW)) {
            return null;
        }
        // The ordinal indexes values(); the default 0 is never used because hasExtra was checked
        // first.
        return values()[intent.getIntExtra(EXTRA_POPUP_FLOW, 0)];
    }
}
