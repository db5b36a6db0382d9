package com.dorrifen.menuwhite.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrifen.sdk.utils.Preferences;

/**
 * Helpers the menu and the tab shell share.
 */
public class MenuUtils {

    public static final int REQUEST_LOCATION_PERMISSION = 150;

    private MenuUtils() {
    }

    /**
     * Asks once for the location permission when the app has flagged that it should and the user
     * has not granted it yet; the flag is cleared so the request is not repeated.
     */
    public static void handleLocationPermissionOverlay(Activity activity) {
        if (!Preferences.shouldShowLocationPermissionOverlay(activity)) {
            return;
        }
        Preferences.setShouldShowLocationPermissionOverlay(activity, false);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }
}
