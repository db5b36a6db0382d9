package com.huawei.hms.maps.model;

/**
 * Stand-in for CameraPosition of Huawei HMS Map Kit, not the real SDK.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * The SDK's version also takes tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
