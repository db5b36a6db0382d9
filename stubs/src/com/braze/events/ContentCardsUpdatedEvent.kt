// Stand-in for the engagement SDK's content-card update event, not the real SDK. Written from the calls in com.braze.
package com.braze.events

class ContentCardsUpdatedEvent(
    val cards: List<Any>,
    val userId: String?,
    val fromCache: Boolean,
    val timestampSeconds: Long
)
