/*
 * A static entry point that forwards every map value to the factory of the MapProvider that init
 * selected. Except for newLatLng and defaultMapStyleOptions, each method goes through provider(),
 * which throws IllegalStateException when init has not run, so init must come first;
 * BaseMapFragment calls it in onAttach. newLatLng falls back to a plain Position before init, and
 * defaultMapStyleOptions runs init itself when needed.
 */
package com.dorrifen.menuwhite.mapproviders;

import android.content.Context;

import com.dorrifen.menuwhite.models.map.BitmapDescriptorFactory;
import com.dorrifen.menuwhite.models.map.CameraUpdateFactory;
import com.dorrifen.menuwhite.models.map.LatLng;
import com.dorrifen.menuwhite.models.map.LatLngBounds;
import com.dorrifen.menuwhite.models.map.MapStyleOptions;
import com.dorrifen.menuwhite.models.map.Marker;

/**
 * Builds the map values the screens pass around, independent of the map provider that draws
 * them. The provider (Google or Huawei) is chosen once, by init, for the device's services.
 */
public final class MapKit {

    private MapKit() {
    }

    public static void init(Context context) {
        MapProvider.init(context);
    }

    /**
     * Before init a plain position is given; the Google layer takes any LatLng.
     */
    public static LatLng newLatLng(double latitude, double longitude) {
        MapProvider provider = MapProvider.get();
        return provider != null ? provider.getFactory().newLatLng(latitude, longitude) : new Position(latitude, longitude);
    }

    public static Marker.Options newMarkerOptions() {
        return provider().getFactory().newMarkerOptions();
    }

    public static LatLngBounds.Builder newLatLngBoundsBuilder() {
        return provider().getFactory().newLatLngBoundsBuilder();
    }

    public static CameraUpdateFactory getCameraUpdateFactory() {
        return provider().getFactory().getCameraUpdateFactory();
    }

    public static BitmapDescriptorFactory getBitmapDescriptorFactory() {
        return provider().getFactory().getBitmapDescriptorFactory();
    }

    public static MapStyleOptions defaultMapStyleOptions(Context context) {
        if (MapProvider.get() == null) {
            init(context);
        }
        // The style resource id also comes from the provider, so each provider loads its own style
        // file through its own factory.
        return provider().getFactory().loadRawResourceStyle(context, provider().getDefaultMapStyleId());
    }

    /**
     * Package-private, so BaseMapFragment can reach the provider's layout ids and factory
     * directly.
     */
    static MapProvider provider() {
        MapProvider provider = MapProvider.get();
        if (provider == null) {
            throw new IllegalStateException("MapKit.init has not run");
        }
        return provider;
    }

    /**
     * An immutable pair of coordinates, created only by newLatLng before init; it implements just
     * the two getters of LatLng.
     */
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
