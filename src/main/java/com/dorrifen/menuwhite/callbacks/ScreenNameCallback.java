/*
 * Implemented by screens; its one method returns an int id.
 */
package com.dorrifen.menuwhite.callbacks;

/**
 * The string resource of the screen's analytics name.
 */
public interface ScreenNameCallback {
    int getScreenName();
}
