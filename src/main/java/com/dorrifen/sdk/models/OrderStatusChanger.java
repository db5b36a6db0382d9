/*
 * Gson maps the lowercase name of whoever changed the status to a constant.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Who changed an order's status last.
 */
public enum OrderStatusChanger {
    @SerializedName("customer")
    CUSTOMER,
    @SerializedName("venue")
    VENUE,
    @SerializedName("system")
    SYSTEM
}
