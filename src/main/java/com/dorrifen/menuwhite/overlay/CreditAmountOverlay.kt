/*
 * Specializes the credit-use overlay only by routing its onFinished hook to the host's lambda; the
 * two flags pass straight to the parent unchanged.
 */
package com.dorrifen.menuwhite.overlay

import android.content.Context

/**
 * The credit amount entry, telling its host when a valid amount has been stored as the credit to
 * be used.
 */
class CreditAmountOverlay(
    context: Context,
    checkCartAmount: Boolean,
    hasSetAmount: Boolean,
    private val onAmountSet: () -> Unit
) : UseCreditsAmountOverlay(context, checkCartAmount, hasSetAmount) {

    override fun onFinished() = onAmountSet()
}
