// Stand-in for the engagement SDK's time helpers, not the real SDK. Written from the calls in com.braze.
package com.braze.support

object DateTimeUtils {
    fun nowInSeconds(): Long = System.currentTimeMillis() / 1000L
}
