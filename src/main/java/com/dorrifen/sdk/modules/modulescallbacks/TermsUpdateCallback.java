/*
 * No-argument callback; the implementer decides how the terms prompt is shown.
 */
package com.dorrifen.sdk.modules.modulescallbacks;

/**
 * Told when the backend answers that the user must accept updated legal terms.
 */
public interface TermsUpdateCallback {
    void showTermsUpdate();
}
