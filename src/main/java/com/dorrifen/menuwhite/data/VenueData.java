/*
 * Holds a directory venue, its location and a selected flag, all fixed at construction.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.sdk.models.DirectoryVenue;

public class VenueData {

    private DirectoryVenue directoryVenue;
    private LatLng location;
    private boolean isSelected;

    /**
     * The argument order (venue, flag, location) differs from the field order. The location is
     * stored unchecked and may be null.
     */
    public VenueData(DirectoryVenue directoryVenue, boolean isSelected, LatLng location) {
        this.directoryVenue = directoryVenue;
        this.isSelected = isSelected;
        this.location = location;
    }

    public DirectoryVenue getDirectoryVenue() {
        return directoryVenue;
    }

    public LatLng getLocation() {
        return location;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
