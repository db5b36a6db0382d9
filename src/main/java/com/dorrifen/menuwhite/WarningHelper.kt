/*
 * Maps a reorder validation code to a one-button alert whose title and message come from
 * StringResourceManager by fixed keys. A null code returns without showing any dialog.
 */
package com.dorrifen.menuwhite

import android.app.Activity
import com.dorrifen.menuwhite.utils.AlertDialogUtils
import com.dorrifen.sdk.models.items.ValidationCodeType
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * Tells the user what the reorder check found: items that are no longer available, or prices
 * that changed since the original order. No code, no dialog.
 */
object WarningHelper {

    @JvmStatic
    fun handleError(activity: Activity, type: ValidationCodeType?) {
        // The strings are looked up on each call rather than cached, so they follow whatever the
        // manager holds at that moment.
        val strings = StringResourceManager.get()
        when (type) {
            ValidationCodeType.ITEMS_NOT_AVAILABLE -> AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(
                activity,
                strings.getString("reorder_items_not_available_title"),
                strings.getString("reorder_items_not_available_message")
            )

            ValidationCodeType.PRICES_CHANGED -> AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(
                activity,
                strings.getString("reorder_prices_changed_title"),
                strings.getString("reorder_prices_changed_message")
            )

            null -> {}
        }
    }
}
