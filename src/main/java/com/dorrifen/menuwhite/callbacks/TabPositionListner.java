/*
 * A single no-argument call for the floating button tap.
 */
package com.dorrifen.menuwhite.callbacks;

/**
 * A page of the rewards tab that reacts to the tab's floating button.
 */
public interface TabPositionListner {
    void onFloatingButtonClick();
}
