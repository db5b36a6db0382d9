/*
 * Logs a custom event after validating the name and optional properties, trimming the name with
 * `ValidationUtils.ensureBrazeFieldLength` and building the event with `j.h.a`.
 */
package com.braze

import bo.app.e0
import bo.app.j
import com.braze.models.outgoing.BrazeProperties
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog
import com.braze.support.ValidationUtils

internal class LogCustomEventAction(
    private val eventName: String,
    private val braze: Braze,
    private val properties: BrazeProperties?
) : Function0<Unit> {
    override fun invoke() {
        logCustomEvent()
    }

    fun logCustomEvent() {
        // Local copy so the trimmed name can replace it later; both validity checks still see the
        // untrimmed name.
        var eventName = eventName

        if (!ValidationUtils.isValidLogCustomEventInput(eventName, braze.udm.e())) {
            braze.brazelog(BrazeLogger.Priority.W) { "Custom event name $eventName was invalid. Not logging event." }

            return
        }
        if (properties?.isInvalid == true) {
            braze.brazelog(BrazeLogger.Priority.W) { "Properties of custom event $eventName were invalid. Not logging event." }

            return
        }

        eventName = ValidationUtils.ensureBrazeFieldLength(eventName)
        val customEvent = j.h.a(eventName, properties)
        if (customEvent == null) {
            return
        }

        // Check if event is an ephemeral event
        if (if (braze.isEphemeralEventKey(eventName)) braze.udm.e().n() else braze.udm.m().a(customEvent)) {
            braze.udm.l().a(e0(eventName, properties, customEvent))
        }
    }
}
