/*
 * Synchronous yes-or-no query; the answer is returned, not delivered later.
 */
package com.dorrifen.sdk.modules.modulescallbacks;

/**
 * Implemented by the Application object to say whether Radar trip tracking can be used.
 */
public interface RadarStatusCallback {
    boolean isRadarTrackingAvailable();
}
