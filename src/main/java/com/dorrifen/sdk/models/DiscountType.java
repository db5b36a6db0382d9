/*
 * Gson maps the JSON type id to a constant, and toInt rebuilds that id from the ordinal.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of discount, sent and received as its type id. Parcels store the ordinal.
 */
public enum DiscountType {
    @SerializedName("1")
    COUPON,
    @SerializedName("2")
    PROMOTION,
    @SerializedName("3")
    REWARD;

    /** The type id the backend uses. */
    public int toInt() {
        // COUPON has ordinal 0 and gives 1, so the constants' order must match their ids.
        return ordinal() + 1;
    }
}
