/*
 * Builds an `h4.k.a` event from a key, array name and value and forwards it to `braze.udm.m()`,
 * after checking each of the three in turn.
 */
package com.braze

import bo.app.h4
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class SetCustomAttributeArrayAction(
    private val key: String?,
    private val braze: Braze,
    private val arrayName: String?,
    private val value: String?
) : Function0<Unit> {
    override fun invoke() {
        setCustomAttributeArray()
    }

    fun setCustomAttributeArray() {
        // The first null or blank input wins: each check logs its own warning and returns, so a
        // blank key with a blank value logs only the key warning.
        if (key.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.W) { "Key was null or blank. Not logging." }

            return
        }
        if (arrayName.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.W) { "Name was null or blank. Not logging." }

            return
        }
        if (value.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.W) { "Value was null or blank. Not logging." }

            return
        }

        val event = h4.k.a(key, arrayName, value)

        braze.udm.m().a(event)
    }
}
