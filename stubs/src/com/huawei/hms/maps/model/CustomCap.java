package com.huawei.hms.maps.model;

/**
 * Stand-in for CustomCap of Huawei HMS Map Kit, not the real SDK.
 */
public final class CustomCap extends Cap {
    public final BitmapDescriptor bitmapDescriptor;
    public final float refWidth;

    public CustomCap(BitmapDescriptor bitmapDescriptor, float refWidth) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }
}
