/*
 * Names eight directory kinds, from dine-in and takeout to delivery catering.
 */
package com.dorrifen.sdk.models;

public enum DirectoryType {
    DINE_IN,
    TAKEOUT,
    NEAREST,
    NEAREST_HOME,
    DELIVERY,
    CURBSIDE,
    FOODSPOT,
    DELIVERY_CATERING
}
