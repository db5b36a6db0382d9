/*
 * One implementation per provider makes every map value, and that provider's MapClient accepts
 * only its own icons, styles, marker options and camera updates; the Google client unwraps any
 * LatLng.
 */
package com.dorrifen.menuwhite.models.map;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Makes the map values and the map itself for one provider.
 */
public interface MapFactory {
    LatLng newLatLng(double latitude, double longitude);

    Marker.Options newMarkerOptions();

    LatLngBounds.Builder newLatLngBoundsBuilder();

    CameraUpdateFactory getCameraUpdateFactory();

    BitmapDescriptorFactory getBitmapDescriptorFactory();

    /**
     * resourceId names a raw resource holding the style JSON.
     */
    MapStyleOptions loadRawResourceStyle(Context context, int resourceId);

    /**
     * The provider's own map fragment, placed inside BaseMapFragment.
     */
    Fragment newMapFragment();

    /**
     * Asks the provider's map fragment made by newMapFragment for its map.
     */
    void getMapAsync(Fragment mapFragment, MapClient.OnMapReadyCallback callback);
}
