/*
 * A holder of constants; the private constructor blocks instantiation, so the value is only
 * compared as a string.
 */
package com.dorrifen.sdk.models;

/**
 * Approval actions a payment init can ask for besides 3-D Secure.
 */
public final class ApprovalAction {
    /** The card's security code must be entered again. */
    public static final String CVV_RECOLLECTION = "cvv_recollection";

    private ApprovalAction() {
    }
}
