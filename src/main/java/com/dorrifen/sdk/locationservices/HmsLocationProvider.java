/*
 * Implements LocationProvider on the Huawei HMS fused location client. One-shot requests read the
 * last known location. Continuous updates store the listener in a field, and the shared
 * locationCallback forwards each result to it. This lasts until removeLocationUpdates unregisters
 * the callback and clears the listener. A separate settings check passes a resolvable failure's
 * resolution to the caller.
 */
package com.dorrifen.sdk.locationservices;

import android.content.Context;
import android.os.Looper;

import com.huawei.hms.common.ResolvableApiException;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.SettingsClient;

public class HmsLocationProvider implements LocationProvider {

  private Context context;
  private FusedLocationProviderClient client;
  private LocationListener listener;
  /**
   * One callback instance is reused for every update registration, so removeLocationUpdates can
   * unregister it. Results arriving after the listener is cleared are dropped.
   */
  private LocationCallback locationCallback = new LocationCallback() {
    @Override
    public void onLocationResult(LocationResult locationResult) {
      super.onLocationResult(locationResult);
      if (listener != null) {
        listener.onLocationChanged(locationResult.getLastLocation());
      }
    }
  };

  public HmsLocationProvider(Context context) {
    this.context = context;
    this.client = LocationServices.getFusedLocationProviderClient(context);
  }

  @Override
  public void requestLocation(LocationListener locationListener) {
    // Only a non-null last location is reported; a failed task or no cached fix means the listener
    // is never called.
    client.getLastLocation().addOnSuccessListener(location -> {
      if (location != null && locationListener != null) {
        locationListener.onLocationChanged(location);
      }
    });
  }

  @Override
  public void requestLocationUpdates(LocationRequestParams locationRequestParams, LocationListener locationListener) {
    // Replaces any earlier listener; the callback reads this field on each result.
    this.listener = locationListener;
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
    SettingsClient settingsClient = LocationServices.getSettingsClient(this.context);
    LocationRequest request = createRequest(locationRequestParams);

    builder.addLocationRequest(request);
    settingsClient.checkLocationSettings(builder.build());
    // Updates are delivered on the calling thread's looper.
    client.requestLocationUpdates(request, locationCallback, Looper.myLooper());
  }

  @Override
  public void removeLocationUpdates() {
    client.removeLocationUpdates(locationCallback);
    listener = null;
  }

  @Override
  public void checkLocationSettings(LocationRequestParams locationRequestParams, LocationSettingsDisable callback) {
    LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
        .addLocationRequest(createRequest(locationRequestParams));

    LocationServices.getSettingsClient(context)
        .checkLocationSettings(builder.build())
        .addOnFailureListener(e -> {
          // Only a ResolvableApiException carries a resolution the caller can show; other
          // failures, or a null callback, produce no call.
          if (e instanceof ResolvableApiException) {
            ResolvableApiException resolvableException = (ResolvableApiException) e;

            if (callback != null) {
              callback.onLocationSettingsDisabled(resolvableException.getResolution());
            }
          }
        });
  }

  /**
   * Copies the interval, fastest interval and priority from the params into a new HMS request.
   */
  private LocationRequest createRequest(LocationRequestParams locationRequestParams) {
    LocationRequest request = LocationRequest.create();
    request.setInterval(locationRequestParams.getInterval());
    request.setFastestInterval(locationRequestParams.getFastestInterval());
    request.setPriority(locationRequestParams.getPriority());
    return request;
  }
}
