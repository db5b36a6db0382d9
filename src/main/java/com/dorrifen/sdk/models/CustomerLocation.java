/*
 * Immutable latitude and longitude pair, fixed at construction; the class declares no getters.
 */
package com.dorrifen.sdk.models;

/**
 * Where the customer is, sent so that address suggestions near them come first.
 */
public class CustomerLocation {
    private final double latitude;
    private final double longitude;

    public CustomerLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
