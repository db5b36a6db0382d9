/*
 * Single-method callback that GmsLocationProvider calls with the resolution of a resolvable
 * settings failure.
 */
package com.dorrifen.sdk.locationservices;

import android.app.PendingIntent;

/**
 * Told when the location settings are off. The PendingIntent shows the system dialog that turns
 * them on.
 */
public interface LocationSettingsDisable {

  void onLocationSettingsDisabled(PendingIntent resolution);
}
