/*
 * Static helpers that pick a location provider for the device's mobile service platform and build
 * request parameters with preset intervals. They also launch the system dialog for turning on
 * device location.
 */
package com.dorrifen.sdk.locationservices;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import androidx.core.app.ActivityCompat;

import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.MobileServicePlatform;

public class LocationService {

  public static LocationProvider createProvider(Context context) {
    // Huawei devices get the HMS provider; every other platform type gets GmsLocationProvider.
    return (MobileServicePlatform.getServiceType(context) == MobileServicePlatform.Type.HUAWEI)
        ? new HmsLocationProvider(context)
        : new GmsLocationProvider(context);
  }

  public static LocationRequestParams createDefaultLocationRequest() {
    // 100 = high accuracy priority
    return createLocationRequest(15 * 1000, 5 * 1000, 100);
  }

  public static LocationRequestParams createSettingsLocationRequest() {
    // Same fastest interval and priority as the default, but a 10-second interval instead of 15.
    return createLocationRequest(10 * 1000, 5 * 1000, 100);
  }

  public static LocationRequestParams createLocationRequest(long interval, long fastestInterval) {
    return createLocationRequest(interval, fastestInterval, 100);
  }

  public static LocationRequestParams createLocationRequest(long interval, long fastestInterval, int priority) {
    return new LocationRequestParams(interval, fastestInterval, priority);
  }

  public static void showDeviceLocationDialog(Activity activity, int requestCode) {
    // The response's IntentSender is started for a result, so the outcome returns to the activity
    // under requestCode; a SendIntentException is only printed.
    MenuCoreModule.get().checkLocationSettings((locationSettingsDisableResponse) -> {
      try {
        ActivityCompat.startIntentSenderForResult(activity, locationSettingsDisableResponse.getIntentSender(),
            requestCode, null, 0, 0, 0, null);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    });
  }
}
