/*
 * Immutable value: both fields are set once in the constructor and only read afterwards, as
 * HuaweiCustomCap does when converting it.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * A line that ends in a bitmap, scaled against the line width it was drawn for.
 */
public class CustomCap implements Cap {
    private final BitmapDescriptor bitmapDescriptor;
    private final float refWidth;

    public CustomCap(BitmapDescriptor bitmapDescriptor, float refWidth) {
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }

    public BitmapDescriptor getBitmapDescriptor() {
        return bitmapDescriptor;
    }

    public float getRefWidth() {
        return refWidth;
    }
}
