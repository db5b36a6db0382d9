/*
 * Throttles verification-code requests. It stores the send time in private shared preferences and
 * counts down a 60-second wait from it. saveVerificationAttempt must run when a code is sent, or
 * the remaining time stays 0. A negative remaining time means the wait is over.
 */
@file:JvmName("VerificationUtils")

package com.dorrifen.menuwhite.utils

import android.content.Context
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * A new verification code may be asked for only this long after the last one was sent.
 */
const val VERIFICATION_ATTEMPT_INTERVAL_MILLIS = 60_000L

private const val PREFERENCES = "verification_attempts"
private const val KEY_LAST_ATTEMPT = "last_attempt"

/**
 * Remembers that a code was just sent.
 */
fun saveVerificationAttempt(context: Context) {
    context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
        .putLong(KEY_LAST_ATTEMPT, System.currentTimeMillis()).apply()
}

/**
 * How long until another code may be sent; 0 or less when it may be sent now.
 */
fun getVerificationAttemptRemainingMillis(context: Context): Long {
    val last = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getLong(KEY_LAST_ATTEMPT, 0L)
    // 0 is the default when nothing is stored, meaning no code was ever sent, so a request may go
    // at once.
    if (last == 0L) return 0L
    return last + VERIFICATION_ATTEMPT_INTERVAL_MILLIS - System.currentTimeMillis()
}

/**
 * The remaining time as minutes and seconds, e.g. "0:42".
 */
fun getVerificationRemainingTimeString(remainingMillis: Long): String {
    // Adding 999 before truncating rounds up to whole seconds: 41,001 ms shows "0:42", and "0:00"
    // appears only once the wait is over.
    val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingMillis.coerceAtLeast(0L) + 999)
    return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
}
