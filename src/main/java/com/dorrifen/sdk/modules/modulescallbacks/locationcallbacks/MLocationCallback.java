/*
 * Callback that is handed an android.location.Location for each fix delivered to it.
 */
package com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks;

import android.location.Location;

/**
 * Receives each new location fix.
 */
public interface MLocationCallback {
    void onLocationChanged(Location location);
}
