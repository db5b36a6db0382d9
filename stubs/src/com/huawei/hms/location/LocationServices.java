/*
 * Stand-in for Huawei HMS Location Kit, not the real SDK. Only the members the app calls. Locations
 * come from the platform LocationManager.
 */
package com.huawei.hms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
