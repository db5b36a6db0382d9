/*
 * Bounds are made with a Builder: include points one by one, then call build.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * The smallest area holding a set of points.
 */
public interface LatLngBounds {

    interface Builder {
        Builder include(LatLng point);

        LatLngBounds build();
    }
}
