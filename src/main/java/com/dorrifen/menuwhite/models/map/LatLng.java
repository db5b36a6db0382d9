/*
 * Read only through the two getters; GoogleMapFactory backs it with its own LatLng.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * A map position, independent of the map provider (Google or Huawei) that draws it.
 */
public interface LatLng {
    double getLatitude();

    double getLongitude();
}
