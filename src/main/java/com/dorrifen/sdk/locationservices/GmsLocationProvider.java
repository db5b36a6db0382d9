/*
 * Wraps the fused location provider client from Google Play services. One-shot reads use
 * getLastLocation; continuous updates register a single shared callback that forwards each result
 * to the current listener. Settings checks report only failures the user can resolve. No
 * permission is checked here and the MissingPermission lint warning is suppressed, so callers must
 * already hold the location permission.
 */
package com.dorrifen.sdk.locationservices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;

/**
 * Google Play services implementation of LocationProvider.
 */
@SuppressLint("MissingPermission")
public class GmsLocationProvider implements LocationProvider {

  private Context context;
  private FusedLocationProviderClient client;
  /**
   * Set by requestLocationUpdates and cleared by removeLocationUpdates; the callback drops any
   * results that arrive while it is null.
   */
  private LocationListener listener;
  /**
   * One callback instance is shared, so removeLocationUpdates can unregister exactly what was
   * registered.
   */
  private LocationCallback locationCallback = new LocationCallback() {
    @Override
    public void onLocationResult(LocationResult locationResult) {
      super.onLocationResult(locationResult);
      if (listener != null) {
        // A result can carry several fixes; only the most recent one is forwarded.
        listener.onLocationChanged(locationResult.getLastLocation());
      }
    }
  };

  public GmsLocationProvider(Context context) {
    this.context = context;
    this.client = LocationServices.getFusedLocationProviderClient(context);
  }

  @Override
  public void requestLocation(LocationListener locationListener) {
    // Only the success path is handled: a null cached location or a failed task leaves the
    // listener uncalled.
    client.getLastLocation().addOnSuccessListener(location -> {
      if (location != null && locationListener != null) {
        locationListener.onLocationChanged(location);
      }
    });
  }

  @Override
  public void requestLocationUpdates(LocationRequestParams locationRequestParams, LocationListener locationListener) {
    // Set before registering, so the first result already finds its listener; a second request
    // replaces the previous listener.
    this.listener = locationListener;
    // Results are delivered on the calling thread's looper.
    client.requestLocationUpdates(createRequest(locationRequestParams), locationCallback, Looper.myLooper());
  }

  @Override
  public void removeLocationUpdates() {
    client.removeLocationUpdates(locationCallback);
    // Cleared after unregistering, so a result that is already queued is not forwarded.
    listener = null;
  }

  @Override
  public void checkLocationSettings(LocationRequestParams locationRequestParams, LocationSettingsDisable callback) {
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
        .addLocationRequest(createRequest(locationRequestParams));

    LocationServices.getSettingsClient(context)
        .checkLocationSettings(builder.build())
        .addOnFailureListener(e -> {
          // Only resolvable failures reach the callback; a success and any other failure pass
          // silently.
          if (e instanceof ResolvableApiException && callback != null) {
            callback.onLocationSettingsDisabled(((ResolvableApiException) e).getResolution());
          }
        });
  }

  private LocationRequest createRequest(LocationRequestParams locationRequestParams) {
    // Priority and interval go to the builder; the fastest interval becomes the minimum update
    // interval.
    return new LocationRequest.Builder(locationRequestParams.getPriority(), locationRequestParams.getInterval())
        .setMinUpdateIntervalMillis(locationRequestParams.getFastestInterval())
        .build();
  }
}
