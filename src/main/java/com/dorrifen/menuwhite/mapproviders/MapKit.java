package com.dorrifen.menuwhite.mapproviders;

import com.dorrifen.menuwhite.models.map.LatLng;

/**
 * Builds the map values the screens pass around, independent of the map provider that draws
 * them.
 */
public final class MapKit {

    private MapKit() {
    }

    public static LatLng newLatLng(double latitude, double longitude) {
        return new Position(latitude, longitude);
    }

    private static final class Position implements LatLng {
        private final double latitude;
        private final double longitude;

        Position(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }
}
