/*
 * Gson maps each snake_case status string to its constant; a string with no match reads as null.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Status of an order. An order counts as placed once sent or being sent.
 */
public enum OrderStatus {
    @SerializedName("send_delayed")
    SEND_DELAYED,
    @SerializedName("send_tried")
    SEND_TRIED,
    @SerializedName("sent")
    SENT,
    @SerializedName("ready")
    READY,
    @SerializedName("canceled")
    CANCELED
}
