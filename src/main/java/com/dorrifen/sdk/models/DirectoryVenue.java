/*
 * Pairs a venue with a float distance; the venue has a getter, but only the distance can be set.
 */
package com.dorrifen.sdk.models;

/**
 * Represents Venue object with distance.
 */

public class DirectoryVenue {
    private float distance;
    private Venue venue;

    public float getDistance() {
        return distance;
    }

    public Venue getVenue() {
        return venue;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }
}
