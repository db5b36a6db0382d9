// Stand-in for the engagement SDK's input checks, not the real SDK. Written from the calls in com.braze.
package com.braze.support

import bo.app.ConfigurationProvider
import java.math.BigDecimal
import java.util.Currency

object ValidationUtils {
    /** Longest name or product id the stand-in keeps. */
    const val MAX_FIELD_LENGTH = 255

    fun isValidLogCustomEventInput(eventName: String?, configuration: ConfigurationProvider): Boolean =
        !eventName.isNullOrBlank() && eventName !in configuration.blocklistedEventNames

    /** Needs a product id that is not blocklisted, an ISO 4217 currency, a price and a positive quantity. */
    fun isValidLogPurchaseInput(
        productId: String?,
        currency: String?,
        price: BigDecimal?,
        quantity: Int,
        configuration: ConfigurationProvider
    ): Boolean {
        if (productId.isNullOrBlank() || productId in configuration.blocklistedProductIds) {
            return false
        }
        if (currency.isNullOrBlank() || runCatching { Currency.getInstance(currency.trim()) }.isFailure) {
            return false
        }
        return price != null && quantity > 0
    }

    /** Cuts the field to [MAX_FIELD_LENGTH] characters. */
    fun ensureBrazeFieldLength(field: String): String =
        if (field.length > MAX_FIELD_LENGTH) field.substring(0, MAX_FIELD_LENGTH) else field
}
