// Stand-in for the engagement SDK's feed update event, not the real SDK. Written from the calls in com.braze.
package com.appboy.events

class FeedUpdatedEvent(
    val feedCards: List<Any>,
    val userId: String?,
    val fromCache: Boolean,
    val timestampSeconds: Long
)
