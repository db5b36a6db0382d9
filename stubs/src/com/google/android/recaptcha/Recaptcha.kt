package com.google.android.recaptcha

import android.app.Application
import java.util.UUID

/**
 * Stand-in for Google's reCAPTCHA Enterprise client (com.google.android.recaptcha), which is not
 * served; not the real SDK. It has only what the app calls: a client for a site key, and an action
 * run that gives a token. No check is made on a device; each run gives a fresh token that names
 * the site key and the action.
 */
object Recaptcha {

    /**
     * Timeout and application are ignored, and only a blank key fails; the SDK checks the site key
     * with the service.
     */
    suspend fun getClient(application: Application, siteKey: String, timeout: Long): Result<RecaptchaClient> {
        return if (siteKey.isBlank()) Result.failure(IllegalArgumentException("No site key"))
        else Result.success(RecaptchaClient(siteKey))
    }
}

/**
 * Stand-in (not the real SDK): runs an action for the site key it was made with.
 */
class RecaptchaClient internal constructor(private val siteKey: String) {

    suspend fun execute(action: RecaptchaAction, timeout: Long): Result<String> {
        return Result.success("$siteKey.${action.action}.${UUID.randomUUID()}")
    }
}

/**
 * Stand-in (not the real SDK): the action a token is asked for.
 */
class RecaptchaAction private constructor(val action: String) {
    companion object {
        @JvmField
        val LOGIN = RecaptchaAction("login")
    }
}
