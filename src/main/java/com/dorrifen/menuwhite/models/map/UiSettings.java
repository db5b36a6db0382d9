/*
 * Obtained from MapClient.getUiSettings; each setter turns one control or gesture group on or off.
 */
package com.dorrifen.menuwhite.models.map;

/**
 * The map's own controls and gestures.
 */
public interface UiSettings {
    void setMapToolbarEnabled(boolean enabled);

    void setZoomControlsEnabled(boolean enabled);

    void setAllGesturesEnabled(boolean enabled);
}
