/*
 * Passes a key and `o1` value to `braze.udm.i().b` when the key is non-blank and the value
 * non-null; otherwise it returns without logging.
 */
package com.braze

import bo.app.o1

internal class SetCustomAttributeValueAction(
    private val key: String?,
    private val value: o1?,
    private val braze: Braze
) : Function0<Unit> {
    override fun invoke() {
        setCustomAttributeValue()
    }

    fun setCustomAttributeValue() {
        if (key.isNullOrBlank() || value == null) {
            return
        }

        braze.udm.i().b(key, value)
    }
}
