/*
 * Measures straight-line distances from the user's location with Android's
 * Location.distanceBetween.
 */
package com.dorrifen.menuwhite.utils;

import android.location.Location;

/**
 * Distances on the map.
 */
public final class LatLngUtils {

    private LatLngUtils() {
    }

    /**
     * Metres from the user's location to the point; 0 when the user's location is unknown.
     */
    public static float getDistanceBetweenLocations(Location userLocation, double latitude, double longitude) {
        if (userLocation == null) {
            // A result of 0 cannot be told apart from standing exactly at the point.
            return 0;
        }
        // distanceBetween writes the distance into the first element and bearings into further
        // ones, so a one-element array asks for the distance alone.
        float[] result = new float[1];
        Location.distanceBetween(userLocation.getLatitude(), userLocation.getLongitude(), latitude, longitude, result);
        return result[0];
    }
}
