/*
 * Single-method callback; the value is typed Object, so any value can be passed.
 */
package com.dorrifen.sdk.modules.modulescallbacks;

/**
 * Implemented by the Application object; adds a key/value to crash reports.
 */
public interface CrashlyticsLogCallback {
    void logCrashlyticsAdditionalData(String key, Object value);
}
