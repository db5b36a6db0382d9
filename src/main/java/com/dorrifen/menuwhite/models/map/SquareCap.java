package com.dorrifen.menuwhite.models.map;

/**
 * A line that ends in a square half its width beyond its end point.
 */
public class SquareCap implements Cap {
}
