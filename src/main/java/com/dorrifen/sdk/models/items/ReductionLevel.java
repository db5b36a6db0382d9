/*
 * Gson maps the JSON values "1" and "2" to these constants, regardless of their ordinals.
 */
package com.dorrifen.sdk.models.items;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a discount applies to chosen items or to the whole order.
 */
public enum ReductionLevel {
    @SerializedName("1")
    ITEMS_LEVEL,
    @SerializedName("2")
    ORDER_LEVEL
}
