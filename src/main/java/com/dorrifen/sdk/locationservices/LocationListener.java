/*
 * A callback with one method for each location a provider delivers.
 */
package com.dorrifen.sdk.locationservices;

import android.location.Location;

/**
 * Receives the fixes of a LocationProvider.
 */
public interface LocationListener {

  void onLocationChanged(Location location);
}
