package com.huawei.hms.maps.model;

/**
 * Stand-in for Marker of Huawei HMS Map Kit, not the real SDK.
 */
public final class Marker {
    private final LatLng position;

    /**
     * The SDK's Marker has no public constructor.
     */
    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
