/*
 * Contract for location sources: a one-shot read, a start and stop pair for continuous updates,
 * and a settings check that reports through LocationSettingsDisable.
 */
package com.dorrifen.sdk.locationservices;

/**
 * A source of device locations. LocationService picks the implementation for the device's mobile
 * service platform.
 */
public interface LocationProvider {

  /**
   * A one-shot read of the last known location.
   */
  void requestLocation(LocationListener locationListener);

  /**
   * In the Play services implementation, a second call replaces the earlier listener rather than
   * adding another one.
   */
  void requestLocationUpdates(LocationRequestParams locationRequestParams, LocationListener locationListener);

  void removeLocationUpdates();

  /**
   * The callback is told only when the settings need the user's action.
   */
  void checkLocationSettings(LocationRequestParams locationRequestParams, LocationSettingsDisable callback);
}
