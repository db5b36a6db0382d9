/*
 * Each map provider turns an Android Bitmap into its own marker image here.
 */
package com.dorrifen.menuwhite.models.map;

import android.graphics.Bitmap;

/**
 * Makes marker images for the current map provider.
 */
public interface BitmapDescriptorFactory {
    BitmapDescriptor fromBitmap(Bitmap bitmap);
}
