/*
 * JvmName exposes these top-level functions to Java as static methods of ValidationUtils. They
 * return the text of a string resource, or null when the email is valid.
 */
@file:JvmName("ValidationUtils")

package com.dorrifen.menuwhite.utils

import android.util.Patterns
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The message to show under an email field, or null when the email is valid: an empty email asks
 * for one, anything that isn't an address says so.
 */
fun validateEmail(email: String?, resources: StringResourceManager): String? {
    if (email.isNullOrBlank()) {
        return resources.getString("email_required")
    }
    // Blank input was already handled, so trim only strips surrounding spaces before matching.
    return if (Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) null
    else resources.getString("invalid_email")
}

/**
 * Gets its own JVM name because, compiled, the extension has the same parameters as the function
 * above and would clash.
 */
@JvmName("validateEmailOf")
fun String?.validateEmail(resources: StringResourceManager): String? = validateEmail(this, resources)
