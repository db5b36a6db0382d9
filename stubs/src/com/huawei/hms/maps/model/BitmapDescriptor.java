package com.huawei.hms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for BitmapDescriptor of Huawei HMS Map Kit, not the real SDK.
 */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
