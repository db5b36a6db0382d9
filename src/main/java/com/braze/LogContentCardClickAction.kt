/*
 * Logs a content card click: a null or blank card id is rejected with a warning, and an event is
 * forwarded to `braze.udm.m()` only when `j.h.e(cardId)` returns non-null.
 */
package com.braze

import bo.app.j
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class LogContentCardClickAction(private val cardId: String?, private val braze: Braze) : Function0<Unit> {
    override fun invoke() {
        logContentCardClick()
    }

    fun logContentCardClick() {
        if (cardId.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.W) { "Card id was null or blank. Not logging card click." }

            return
        }

        j.h.e(cardId)?.let {
            braze.udm.m().a(it)
        }
    }
}
