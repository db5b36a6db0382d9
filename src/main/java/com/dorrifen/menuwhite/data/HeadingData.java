/*
 * Fixes a title, two map points, a show-map flag and a top padding at construction. No setters
 * exist.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.menuwhite.models.map.LatLng;

public class HeadingData {

    private boolean shouldShowMap;

    private LatLng userLatLng;
    private LatLng venueLatLng;
    private String title;

    private int topPadding;

    /**
     * Stores both points without checking them, so either may be null even when shouldShowMap is
     * true. topPadding is kept as given, with no range check.
     */
    public HeadingData(boolean shouldShowMap, LatLng userLatLng, LatLng venueLatLng, String title, int topPadding) {
        this.shouldShowMap = shouldShowMap;
        this.userLatLng = userLatLng;
        this.venueLatLng = venueLatLng;
        this.title = title;
        this.topPadding = topPadding;
    }

    public String getTitle() {
        return title;
    }

    public int getTopPadding() {
        return topPadding;
    }

    public LatLng getUserLatLng() {
        return userLatLng;
    }

    public LatLng getVenueLatLng() {
        return venueLatLng;
    }

    public boolean shouldShowMap() {
        return shouldShowMap;
    }
}
