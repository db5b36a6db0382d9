/*
 * Logs a purchase once `ValidationUtils.isValidLogPurchaseInput` accepts the product id, currency,
 * price and quantity and any properties are valid. The product id is trimmed once, and that same
 * trimmed value goes into both the event and the `f4` object.
 */
package com.braze

import bo.app.f4
import bo.app.j
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.ValidationUtils
import java.math.BigDecimal

internal class LogPurchaseAction(
    private val productId: String,
    private val currency: String?,
    private val price: BigDecimal?,
    private val quantity: Int,
    private val braze: Braze,
    private val properties: BrazeProperties?
) : Function0<Unit> {
    override fun invoke() {
        logPurchase()
    }

    fun logPurchase() {
        if (!ValidationUtils.isValidLogPurchaseInput(productId, currency, price, quantity, braze.udm.e())) {
            braze.brazelog(BrazeLogger.Priority.W) { "Purchase input was invalid. Not logging purchase." }
            return
        }
        if (properties?.isInvalid == true) {
            braze.brazelog(BrazeLogger.Priority.W) { "Purchase properties were invalid. Not logging purchase." }

            return
        }

        val trimmedProductId = ValidationUtils.ensureBrazeFieldLength(productId)
        // A null result from `j.h.a` returns without any log message, unlike the two checks above.
        val purchase = j.h
            .a(trimmedProductId, currency!!, price!!, quantity, properties)
            ?: return

        // `f4` is handed to `l()` only when `m().a(purchase)` returns true.
        if (braze.udm.m().a(purchase)) {
            braze.udm.l().a(f4(trimmedProductId, properties, purchase))
        }
    }
}
