/*
 * Closes the session for the given activity through `braze.udm.m()` when invoked; a null activity
 * is logged as a warning and nothing else happens.
 */
package com.braze

import android.app.Activity
import com.braze.support.BrazeLogger
import com.braze.support.BrazeLogger.brazelog

internal class CloseSessionAction(
    private val activity: Activity?,
    private val braze: Braze
) : Function0<Unit> {
    override fun invoke() {
        closeSession2()
    }

    fun closeSession2() {
        if (activity == null) {
            braze.brazelog(BrazeLogger.Priority.W) { "Activity was null. Not closing session." }

            return
        }

        braze.udm.m().closeSession(activity)
    }
}
