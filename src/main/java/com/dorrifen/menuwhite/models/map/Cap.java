package com.dorrifen.menuwhite.models.map;

/**
 * The shape drawn at the end of a line, independent of the map provider.
 */
public interface Cap {
}
