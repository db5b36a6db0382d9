/*
 * Handles a push click intent: a null intent is logged and ignored, otherwise a non-blank "cid"
 * extra becomes a `k4.j.a` event passed to `braze.udm.m()`.
 */
package com.braze

import android.content.Intent
import bo.app.k4
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class HandlePushClickAction(private val intent: Intent?, private val braze: Braze) : Function0<Unit> {
    override fun invoke() {
        handlePushClick()
    }

    fun handlePushClick() {
        if (intent == null) {
            braze.brazelog(BrazeLogger.Priority.I) { "Intent was null. Not logging push click." }

            return
        }

        val campaignId = intent.getStringExtra("cid")
        if (campaignId.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.I) { "No campaign id found in intent. Not logging push click." }

        } else {
            braze.brazelog(BrazeLogger.Priority.I) { "Logging push click for campaign id: $campaignId" }

            val pushNotificationOpenEvent = k4.j.a(campaignId)
            braze.udm.m().a(pushNotificationOpenEvent)
        }

        // Runs for every non-null intent, even when no campaign id was found, because the blank-id
        // branch above does not return.
        Braze.requestTriggersIfInAppMessageTestPush(intent, braze.udm.m())
    }
}
