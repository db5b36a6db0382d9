/*
 * Outcome of an add-to-cart check: either allowed, or blocked because the item is not served.
 */
package com.dorrifen.sdk.models;

/**
 * Result of checking whether an item can be added to the cart.
 */
public enum ItemValid {
    ITEM_ALLOWED,
    ITEM_IS_NOT_SERVED
}
