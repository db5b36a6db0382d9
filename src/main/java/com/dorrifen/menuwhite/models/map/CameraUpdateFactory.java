/*
 * Builds camera moves to a point and zoom, to fit bounds inside a padding, or by a pixel offset.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * Makes camera moves for the current map provider.
 */
public interface CameraUpdateFactory {
    CameraUpdate newLatLngZoom(LatLng latLng, float zoom);

    CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding);

    CameraUpdate scrollBy(float xPixel, float yPixel);
}
