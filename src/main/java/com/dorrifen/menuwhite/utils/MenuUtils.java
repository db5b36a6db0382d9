/*
 * Small helpers shared by the menu and the tab screens. One shows a location permission prompt
 * once, driven by a flag in Preferences; two others check the cart's items. The permission request
 * uses REQUEST_LOCATION_PERMISSION, so the calling activity's onRequestPermissionsResult must
 * compare against that code to receive the answer.
 */
package com.dorrifen.menuwhite.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.utils.Preferences;

import java.util.List;

/**
 * Helpers the menu and the tab shell share.
 */
public class MenuUtils {

    /**
     * The request code that comes back in onRequestPermissionsResult. It must not clash with other
     * request codes used by the same activity.
     */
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
        // The flag is cleared before the permission check, so the prompt is never tried again,
        // even when the permission was already granted.
        Preferences.setShouldShowLocationPermissionOverlay(activity, false);
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Fine and coarse location are asked for together, and the user may grant only the
            // coarse one.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    /**
     * True when no item of the cart can be ordered for takeout, so none of it can be kept.
     */
    public static boolean allCartItemsNotAllowedForTakeout(List<ItemInterface> cart) {
        // cart must not be null. An empty cart returns true, because no item allows takeout.
        for (ItemInterface item : cart) {
            if (item.allowTakeoutCartItem()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when no item of the cart can be ordered for dine-in.
     */
    public static boolean allCartItemsNotAllowedForDineIn(List<ItemInterface> cart) {
        // The same rule as the takeout check: an empty cart returns true.
        for (ItemInterface item : cart) {
            if (item.allowDineInCartItem()) {
                return false;
            }
        }
        return true;
    }
}
