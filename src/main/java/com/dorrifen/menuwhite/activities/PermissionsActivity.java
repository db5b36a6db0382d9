/*
 * Hosts the permissions screen and ties each runtime permission it covers to its manifest name, so
 * callers can check whether it is granted. onCreate sets up the base views and a close button. The
 * enum's checks read the current state from the given Context on every call and keep no result.
 */
package com.dorrifen.menuwhite.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the app's permissions (location, background location, notifications).
 */
public class PermissionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarClose();
    }

    /**
     * Each constant wraps one manifest permission string. The Context is passed per call, so a
     * constant can be checked from any screen.
     */
    public enum Permissions {
        LOCATION_PERMISSION(Manifest.permission.ACCESS_FINE_LOCATION),
        BG_LOCATION_PERMISSION(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
        NOTIFICATION(Manifest.permission.POST_NOTIFICATIONS);

        private final String permission;

        Permissions(String permission) {
            this.permission = permission;
        }

        /**
         * Whether the user has granted the permission.
         */
        public boolean checkSelfPermission(Context context) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Notifications are on for the app (and, from Android 13, permitted).
         */
        public boolean areNotificationsEnabled(Context context) {
            // Example: on Android 12 with the app's notifications switched on, the SDK test
            // short-circuits and gives true. From Android 13 the constant's own permission must
            // also be granted, which for NOTIFICATION is POST_NOTIFICATIONS.
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
                    && (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || checkSelfPermission(context));
        }
    }
}
