/*
 * Has a single method, isValid, which returns true when the content passes the screen's rule.
 */
package com.dorrifen.menuwhite.callbacks;

/**
 * A screen's own rule for whether an input's content is valid, in place of the input's default.
 */
public interface CustomValidationCallback {

    boolean isValid();
}
