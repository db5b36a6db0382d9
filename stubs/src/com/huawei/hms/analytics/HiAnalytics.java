/*
 * Stand-in for Huawei HMS Analytics Kit, not the real SDK. Only the members the app calls: one
 * instance per app.
 */
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private static HiAnalyticsInstance instance;

    public static synchronized HiAnalyticsInstance getInstance(Context context) {
        if (instance == null) {
            instance = new HiAnalyticsInstance();
        }
        return instance;
    }
}
