/*
 * Gson reads and writes each constant as its lowercase SerializedName string, so the JSON value
 * "auto_disabled" becomes AUTO_DISABLED and back.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * State of a menu entity (venue, order type, item, modifier...). Parcels store it by ordinal or
 * name, so constants are only ever appended.
 */
public enum State {
    @SerializedName("active")
    ACTIVE,
    @SerializedName("disabled")
    DISABLED,
    @SerializedName("auto_disabled")
    AUTO_DISABLED,
    @SerializedName("ordering_disabled")
    ORDERING_DISABLED
}
