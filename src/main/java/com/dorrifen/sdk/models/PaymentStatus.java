/*
 * Gson maps the order's payment status string to a constant; partial and full refunds are separate
 * states.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Payment status of an order.
 */
public enum PaymentStatus {
    @SerializedName("reserved")
    RESERVED,
    @SerializedName("paid")
    PAID,
    @SerializedName("refunded_partially")
    REFUNDED_PARTIALLY,
    @SerializedName("refunded_fully")
    REFUNDED_FULLY
}
