/*
 * Robolectric tests of Braze's changeUser, logPurchase and handlePushClick. Each test reads what
 * the instance recorded: events published through externalIEventMessenger, the call list of udm,
 * and records reached through udm.m() and udm.l(). The tests check that switching to a new id
 * replaces udm, that the same id only updates the name, and which inputs leave no record at all.
 */
package com.braze

import android.content.Intent
import bo.app.f4
import bo.app.j
import com.appboy.events.FeedUpdatedEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class BrazeActionsTest {
    /**
     * JUnit creates a new test class instance for every test, so each test starts with its own
     * Braze and empty records.
     */
    private val braze = Braze(RuntimeEnvironment.getApplication())

    /**
     * Only feed updates count here; other published events are filtered out.
     */
    private fun feedEvents() = braze.externalIEventMessenger.published.filterIsInstance<FeedUpdatedEvent>()

    @Test
    fun changeUserToNewIdPublishesEmptyFeedAndSwapsUser() {
        braze.changeUser("first")
        // Setting the first user publishes no feed update.
        assertTrue(feedEvents().isEmpty())
        // Kept to check that the switch replaces it and which call it received last.
        val previous = braze.udm

        braze.changeUser("second", "Ann")

        // single() fails on zero or several events, so a switch publishes exactly one feed update,
        // empty and for the new id.
        val feed = feedEvents().single()
        assertEquals("second", feed.userId)
        assertTrue(feed.feedCards.isEmpty())
        assertEquals("second", braze.brazeUser.userId)
        // A new id gives a new udm instance, and that instance carries the name passed along with
        // the id.
        assertNotSame(previous, braze.udm)
        assertEquals("Ann", braze.udm.o().name)
        assertEquals("a()", previous.calls.last())
        assertEquals(listOf("b().h()", "m().d()"), braze.udm.calls)
        assertEquals(1, braze.udm.m().contentCardRefreshes.size)
    }

    @Test
    fun sameIdOnlySetsName() {
        braze.changeUser("first")
        val udm = braze.udm
        // A copy is taken because the live list is compared after the second call.
        val calls = udm.calls.toList()

        braze.changeUser("first", "Ann")

        // The same id keeps the instance, changes only the name and adds no calls.
        assertSame(udm, braze.udm)
        assertEquals("Ann", udm.o().name)
        assertEquals(calls, udm.calls)
    }

    @Test
    fun idOver997BytesIsRefused() {
        // 499 two-byte characters: 998 bytes, though under 997 characters.
        braze.changeUser("é".repeat(499))

        // The refused id is never applied.
        assertEquals("", braze.brazeUser.userId)
    }

    @Test
    fun purchaseWithInvalidPriceIsNotLogged() {
        braze.logPurchase("burger", "USD", BigDecimal("4.50"), 2)
        // The purchase with a null price must leave no trace.
        braze.logPurchase("fries", "USD", null, 1)

        // single() holds only if the null-price purchase added nothing; the burger purchase is the
        // one entry in both records.
        val purchase = braze.udm.m().loggedEvents.single() as j
        assertEquals("burger", purchase.data["product_id"])
        assertEquals("burger", (braze.udm.l().published.single() as f4).productId)
    }

    @Test
    fun pushClickWithoutCampaignIdStillRequestsTriggers() {
        // The intent carries the test-push extra but no campaign id.
        braze.handlePushClick(Intent().putExtra(Braze.IN_APP_MESSAGE_TEST_PUSH_EXTRA, "true"))

        // No event is logged for the click, yet exactly one trigger request is still made.
        assertTrue(braze.udm.m().loggedEvents.isEmpty())
        assertEquals(1, braze.udm.m().triggerRequests.size)
    }
}
