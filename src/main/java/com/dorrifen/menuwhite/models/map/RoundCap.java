package com.dorrifen.menuwhite.models.map;

/**
 * A line that ends in a semicircle around its end point.
 */
public class RoundCap implements Cap {
}
