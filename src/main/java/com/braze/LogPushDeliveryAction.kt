/*
 * Logs a push delivery: a null or blank campaign id is rejected with a warning, otherwise
 * `k4.j.a(campaignId)` builds the event that goes to `braze.udm.m()`.
 */
package com.braze

import bo.app.k4
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class LogPushDeliveryAction(
    private val campaignId: String?,
    private val braze: Braze
) : Function0<Unit> {
    override fun invoke() {
        logPushDelivery()
    }

    fun logPushDelivery() {
        if (campaignId.isNullOrBlank()) {
            braze.brazelog(BrazeLogger.Priority.W) { "Campaign id was null or blank. Not logging push notification event." }

            return
        }

        val pushNotificationDeliveryEvent = k4.j.a(campaignId)
        braze.udm.m().a(pushNotificationDeliveryEvent)
    }
}
