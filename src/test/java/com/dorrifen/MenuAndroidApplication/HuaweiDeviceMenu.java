/*
 * Extends Menu so that, under Robolectric, a package named by the string literal is registered
 * with the shadow package manager before Menu's own onCreate runs, so startup already sees it
 * installed.
 */
package com.dorrifen.MenuAndroidApplication;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

/**
 * The app on a device with Huawei's mobile services (HMS Core installed, no Google Play services).
 */
public class HuaweiDeviceMenu extends Menu {

    @Override
    public void onCreate() {
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        shadowOf(getPackageManager()).installPackage(hmsCore);
        super.onCreate();
    }
}
