/*
 * Markers carry no methods; MapClient hands them back to click listeners so callers tell which was
 * tapped by identity.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * A marker on the map.
 */
public interface Marker {

    /**
     * What a marker is added with: its icon, its position and the icon's anchor point.
     */
    interface Options {
        Options icon(BitmapDescriptor icon);

        Options position(LatLng position);

        Options anchor(float u, float v);
    }
}
