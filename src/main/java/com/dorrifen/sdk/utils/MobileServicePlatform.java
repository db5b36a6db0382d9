/*
 * Tells which mobile services a device offers by checking, in order, Google Play services and then
 * Huawei Mobile Services. The Google check asks GoogleApiAvailability for a SUCCESS result. The
 * Huawei check only looks for the HMS Core package through the PackageManager, so an installed but
 * unusable HMS Core still counts.
 */
package com.dorrifen.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Tells which mobile services the device offers: Google Play services, or Huawei Mobile Services
 * where Google's are absent.
 */
public class MobileServicePlatform {

    /**
     * The package of HMS Core, which carries Huawei Mobile Services on a device.
     */
    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    /**
     * NONE is the answer when neither check passes.
     */
    public enum Type {
        GOOGLE,
        HUAWEI,
        NONE
    }

    /**
     * Google wins when both are present. HUAWEI is returned only when HMS Core is installed and
     * Google Play services are not available.
     */
    public static Type getServiceType(Context context) {
        if (isGooglePlayServicesAvailable(context)) {
            return Type.GOOGLE;
        }
        if (isHuaweiMobileServicesAvailable(context)) {
            return Type.HUAWEI;
        }
        return Type.NONE;
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any result other than SUCCESS counts as unavailable, including services that are
        // missing, disabled or need an update.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
                == ConnectionResult.SUCCESS;
    }

    private static boolean isHuaweiMobileServicesAvailable(Context context) {
        try {
            // Flags 0 request no extra package data; the call only shows whether the package is
            // known, and an unknown one throws NameNotFoundException.
            context.getPackageManager().getPackageInfo(HMS_CORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
