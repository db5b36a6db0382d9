/*
 * Forwards a non-null `a2` location to `braze.udm.i().a` when invoked; a null location is only
 * logged at default priority.
 */
package com.braze

import bo.app.a2
import com.braze.support.BrazeLogger.brazelog

internal class LogLocationAction(private val location: a2?, private val braze: Braze) : Function0<Unit> {
    override fun invoke() {
        logLocation()
    }

    fun logLocation() {
        if (location == null) {
            braze.brazelog { "Location was null. Not logging location." }

            return
        }

        braze.udm.i().a(location)
    }
}
