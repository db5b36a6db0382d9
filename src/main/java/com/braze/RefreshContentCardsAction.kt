/*
 * Publishes cached cards as a `ContentCardsUpdatedEvent` when `fromCache` is set. Otherwise it
 * passes `j().e()` and `j().f()` to `m().a` if `e().m()` is true, or only logs.
 */
package com.braze

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.support.BrazeLogger.brazelog

internal class RefreshContentCardsAction(private val fromCache: Boolean, private val braze: Braze) : Function0<Unit> {
    override fun invoke() {
        refreshContentCards()
    }

    fun refreshContentCards() {
        // This path skips the `e().m()` check entirely.
        if (fromCache) {
            braze.externalIEventMessenger.a(braze.udm.j().cachedCardsAsEvent, ContentCardsUpdatedEvent::class.java)
        } else if (braze.udm.e().m()) {
            braze.udm.m().a(
                braze.udm.j().e(),
                braze.udm.j().f()
            )
        } else {
            braze.brazelog { "Content cards are not enabled. Not refreshing content cards." }

        }
    }
}
