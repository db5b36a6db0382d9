/*
 * Gson maps the JSON values "1" to "3" to the three constants, so reordering them leaves the JSON
 * unchanged.
 */
package com.dorrifen.sdk.models.items;

import com.google.gson.annotations.SerializedName;

/**
 * How a discount reduces the price: to a set price, by an amount, or by a percentage.
 */
public enum ReductionType {
    @SerializedName("1")
    SET_PRICE,
    @SerializedName("2")
    AMOUNT,
    @SerializedName("3")
    PERCENTAGE
}
