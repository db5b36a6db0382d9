package com.dorrifen.menuwhite.models.map;

/**
 * A marker image as the map provider holds it.
 */
public interface BitmapDescriptor {
}
