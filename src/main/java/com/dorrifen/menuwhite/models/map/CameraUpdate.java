package com.dorrifen.menuwhite.models.map;

/**
 * A camera move as the map provider holds it.
 */
public interface CameraUpdate {
}
