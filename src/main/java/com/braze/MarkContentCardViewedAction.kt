/*
 * Marks a content card as viewed in two steps: the event from `j.h.f(cardId)` goes to
 * `braze.udm.m()` when non-null, then `braze.udm.g()` marks the card.
 */
package com.braze

import bo.app.j
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class MarkContentCardViewedAction(
    private val cardId: String?,
    private val braze: Braze
) : Function0<Unit> {
    override fun invoke() {
        markContentCardViewed()
    }

    fun markContentCardViewed() {
        if (cardId.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.W) { "Card id was null or blank. Not marking card as viewed." }

            return
        }

        j.h.f(cardId)?.let {
            braze.udm.m().a(it)
        }

        // Runs even when `j.h.f` returned null, since the `let` above guards only the forwarding.
        braze.udm.g().markCardAsViewed(cardId)
    }
}
