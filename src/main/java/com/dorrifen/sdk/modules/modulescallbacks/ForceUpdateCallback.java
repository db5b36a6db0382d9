/*
 * No-argument callback; the implementer decides how the update prompt is shown.
 */
package com.dorrifen.sdk.modules.modulescallbacks;

/**
 * Told when the backend answers that this app version must be updated.
 */
public interface ForceUpdateCallback {
    void showForceUpdate();
}
