/*
 * A single no-argument method; the screen itself decides what to redraw.
 */
package com.dorrifen.menuwhite.callbacks;

/**
 * Asks a screen to refresh its views from the current data.
 */
public interface UpdateViewCallback {
    void onUpdateView();
}
