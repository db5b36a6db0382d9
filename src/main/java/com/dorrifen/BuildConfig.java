package com.dorrifen;

/**
 * Build-time flags, as the Android build generates them for this app.
 */
public final class BuildConfig {

    /** Fixed accessibility labels for UI test automation; off in the app as shipped. */
    public static final boolean ACCESSIBILITY_LOCATORS_ENABLED = false;

    private BuildConfig() {
    }
}
