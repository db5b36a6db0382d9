package com.dorrifen.sdk.modules.modulescallbacks.locationcallbacks;

import android.location.Location;

/**
 * Receives the location updates that LocationModule forwards to its registered callbacks.
 */
public interface MLocationCallback {

    void onLocationChanged(Location location);
}
