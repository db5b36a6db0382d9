package com.dorrifen.menuwhite.models.map;

/**
 * A map style (JSON) as the map provider holds it.
 */
public interface MapStyleOptions {
}
