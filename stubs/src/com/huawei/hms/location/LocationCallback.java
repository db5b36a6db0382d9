/*
 * Stand-in for Huawei HMS Location Kit, not the real SDK. Only the members the app calls. Locations
 * come from the platform LocationManager.
 */
package com.huawei.hms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
