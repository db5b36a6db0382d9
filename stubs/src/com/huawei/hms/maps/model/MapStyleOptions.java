package com.huawei.hms.maps.model;

import android.content.Context;

/**
 * Stand-in for MapStyleOptions of Huawei HMS Map Kit, not the real SDK.
 */
public final class MapStyleOptions {
    private final int resourceId;

    private MapStyleOptions(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Reads nothing; the SDK loads the raw JSON.
     */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        return new MapStyleOptions(resourceId);
    }
}
