/*
 * Holds the single onboarding style. Its legal line is read from the shared string resources under
 * a fixed key, so every caller gets the same text.
 */
package com.dorrifen.menuwhite.fragments.permissions

import android.content.Context
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The styles of the permission and onboarding screens; each gives the legal line it shows.
 */
enum class Style {
    ONBOARD;

    /**
     * The line telling the customer that using the app means accepting the terms of service and
     * the privacy policy.
     */
    fun getPrivacyPolicyText(context: Context?): CharSequence =
        StringResourceManager.get().getString("terms_of_service_and_privacy_policy")
}
