/*
 * Static, stateless helpers that take a Context. They read application manifest meta-data and the
 * SIM country code, and assemble a device description string from package, OS and build values.
 */
package com.dorrifen.sdk.modules;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.apache.commons.lang3.StringUtils;

public class Utils {

    /**
     * Returns the manifest meta-data string for metaKey. It returns null when the app has no
     * meta-data bundle, when the key is absent, or when the package lookup fails.
     */
    public static String getStringMetadata(Context context, String metaKey) {
        ApplicationInfo ai;

        try {

            ai = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (ai.metaData != null) {
                return ai.metaData.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults to true in every fallback case: an absent key, no meta-data bundle, or a package
     * that is not found. Only an explicit false in the manifest yields false.
     */
    public static boolean getBooleanMetaData(Context context, String metKey) {
        ApplicationInfo applicationInfo;

        try {

            applicationInfo = context.getApplicationContext().getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getBoolean(metKey, true);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null for a null context and an empty string when no TelephonyManager is available.
     * Otherwise it returns the SIM country ISO code the system reports.
     */
    public static String getCountrySimCode(Context context) {
        if (context == null) {
            return null;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getSimCountryIso() : "";
    }

    /**
     * Produces "<name>/Android;<release>;<versionName>;<versionCode>;<manufacturer>;<model>". The
     * name is the package name's third dot-separated segment when there are three or more, the
     * second when there are two, and the only one when there is one; for com.example.shop it is
     * "shop". An empty package name drops both the name and the slash.
     */
    public static String buildXDeviceInfo(Context context)  {
        StringBuilder deviceInfo = new StringBuilder();
        if(!StringUtils.isEmpty(context.getPackageName()) && context.getPackageName().split("\\.").length > 2 ) {
            deviceInfo.append(context.getPackageName().split("\\.")[2]);
            deviceInfo.append("/");
        } else if (!StringUtils.isEmpty(context.getPackageName()) && context.getPackageName().split("\\.").length == 2) {
            deviceInfo.append(context.getPackageName().split("\\.")[1]);
            deviceInfo.append("/");
        } else if (!StringUtils.isEmpty(context.getPackageName()) && context.getPackageName().split("\\.").length == 1) {
            deviceInfo.append(context.getPackageName().split("\\.")[0]);
            deviceInfo.append("/");
        }
        deviceInfo.append("Android;");
        deviceInfo.append(Build.VERSION.RELEASE);
        deviceInfo.append(";");
        PackageInfo pInfo = null;
        // If the package info cannot be read, both version fields and their separators are left
        // out, so the string has two fewer fields.
        try {
            pInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            deviceInfo.append(pInfo.versionName);
            deviceInfo.append(";");
            deviceInfo.append(pInfo.versionCode);
            deviceInfo.append(";");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        deviceInfo.append(Build.MANUFACTURER);
        deviceInfo.append(";");
        deviceInfo.append(Build.MODEL);
        return deviceInfo.toString();
    }

}
