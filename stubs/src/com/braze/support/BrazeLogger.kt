// Stand-in for the engagement SDK's logger, not the real SDK. Written from the calls in com.braze.
package com.braze.support

import android.util.Log

object BrazeLogger {
    enum class Priority(val level: Int) {
        V(Log.VERBOSE), D(Log.DEBUG), I(Log.INFO), W(Log.WARN), E(Log.ERROR)
    }

    /** Logs the message under the caller's class name. */
    fun Any.brazelog(priority: Priority = Priority.D, message: () -> String) {
        // Always logs, while the SDK's logger drops messages below its set log level.
        Log.println(priority.level, javaClass.simpleName, message())
    }
}
