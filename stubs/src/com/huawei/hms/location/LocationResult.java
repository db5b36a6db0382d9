/*
 * Stand-in for Huawei HMS Location Kit, not the real SDK. Only the members the app calls. Locations
 * come from the platform LocationManager.
 */
package com.huawei.hms.location;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = new ArrayList<>(locations);
    }

    /**
     * The newest location of the batch, or null for an empty batch.
     */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
