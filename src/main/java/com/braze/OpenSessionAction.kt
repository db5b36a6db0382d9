/*
 * Opens a session for the given activity through `braze.udm.m()` when invoked; a null activity is
 * logged at info priority and ignored.
 */
package com.braze

import android.app.Activity
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class OpenSessionAction(
    private val activity: Activity?,
    private val braze: Braze
) : Function0<Unit> {
    override fun invoke() {
        openSession2()
    }

    fun openSession2() {
        if (activity == null) {
            braze.brazelog(BrazeLogger.Priority.I) { "Activity was null. Not opening session." }

            return
        }

        braze.udm.m().openSession(activity)
    }
}
