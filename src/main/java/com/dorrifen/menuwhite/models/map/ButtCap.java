package com.dorrifen.menuwhite.models.map;

/**
 * A line that ends exactly at its end point.
 */
public class ButtCap implements Cap {
}
