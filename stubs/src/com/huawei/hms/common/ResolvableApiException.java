/*
 * Stand-in for Huawei HMS base API, not the real SDK. Only the members the app calls.
 */
package com.huawei.hms.common;

import android.app.PendingIntent;

/**
 * A failure the user can resolve through the screen that the resolution opens.
 */
public class ResolvableApiException extends ApiException {

    private final PendingIntent resolution;

    public ResolvableApiException(String message, PendingIntent resolution) {
        super(message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
