package com.dorrifen.menuwhite.callbacks;

/**
 * A field's own validity rule, used instead of the input's default "not empty" rule.
 */
public interface CustomValidationCallback {
    boolean isValid();
}
