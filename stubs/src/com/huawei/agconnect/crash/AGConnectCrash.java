/*
 * Stand-in for Huawei AppGallery Connect Crash, not the real SDK. Only the members the app calls.
 * Nothing is sent anywhere: keys and log lines go to the device log while collection is on.
 */
package com.huawei.agconnect.crash;

import android.util.Log;

public class AGConnectCrash {

    private static final String TAG = "AGConnectCrash";
    private static final AGConnectCrash INSTANCE = new AGConnectCrash();

    private boolean enabled = true;

    public static AGConnectCrash getInstance() {
        return INSTANCE;
    }

    public void enableCrashCollection(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCustomKey(String key, String value) {
        log(key + "=" + value);
    }

    public void setCustomKey(String key, boolean value) {
        log(key + "=" + value);
    }

    public void setCustomKey(String key, double value) {
        log(key + "=" + value);
    }

    public void setCustomKey(String key, float value) {
        log(key + "=" + value);
    }

    public void setCustomKey(String key, int value) {
        log(key + "=" + value);
    }

    public void setCustomKey(String key, long value) {
        log(key + "=" + value);
    }

    public void log(String message) {
        if (enabled) {
            Log.i(TAG, message);
        }
    }

    public void recordException(Throwable throwable) {
        if (enabled) {
            Log.w(TAG, "Recorded exception", throwable);
        }
    }
}
