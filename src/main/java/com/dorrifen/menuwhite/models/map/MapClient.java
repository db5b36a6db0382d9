/*
 * Callers get a MapClient through MapFactory.getMapAsync, then add markers, move the camera and
 * set listeners on it. Camera updates, marker options and styles passed here must come from the
 * same factory as the map, since the Google implementation casts them back to its own classes.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * A ready map, independent of the provider (Google or Huawei) that draws it.
 */
public interface MapClient {

    void setMapStyle(MapStyleOptions style);

    /**
     * Returns the Marker that the click listener later hands back; may be null when the provider
     * adds no marker.
     */
    Marker addMarker(Marker.Options options);

    void animateCamera(CameraUpdate update);

    /**
     * The callback hears onFinish when the move completes, or onCancel when it is interrupted.
     */
    void animateCamera(CameraUpdate update, CancelableCallback callback);

    void moveCamera(CameraUpdate update);

    /**
     * The point the camera looks at, at the centre of the map (inside its padding).
     */
    LatLng getCameraTarget();

    void setPadding(int left, int top, int right, int bottom);

    UiSettings getUiSettings();

    void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener);

    /**
     * Told each time the camera stops moving, whatever moved it.
     */
    void setOnCameraIdleListener(OnCameraIdleListener listener);

    /**
     * Removes every marker.
     */
    void clear();

    /**
     * The listener gets the Marker that addMarker returned for the tapped marker.
     */
    void setOnMarkerClickListener(OnMarkerClickListener listener);

    interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /**
     * reason 1 is a user gesture, as both providers number it.
     */
    interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    interface OnCameraIdleListener {
        void onCameraIdle();
    }

    interface OnMapReadyCallback {
        void onMapReady(MapClient mapClient);
    }
}
