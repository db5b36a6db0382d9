package com.huawei.hms.maps;

/**
 * Stand-in for UiSettings of Huawei HMS Map Kit, not the real SDK.
 */
public final class UiSettings {
    /**
     * Ignored here; the SDK toggles map controls.
     */
    public void setMapToolbarEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setAllGesturesEnabled(boolean enabled) {
    }
}
