/*
 * ITEMS_NOT_AVAILABLE has ordinal 0 and PRICES_CHANGED has 1, so new warnings go at the end.
 */
package com.dorrifen.sdk.models.items;

/**
 * Warnings of a reorder check, sent as the ordinal.
 */
public enum ValidationCodeType {
    ITEMS_NOT_AVAILABLE,
    PRICES_CHANGED
}
