/*
 * Gson maps "1" to MAIN and "2" to SIDE; UNKNOWN has no numeric code.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Role of a combo group: the MAIN group holds the combo's main item, SIDE groups the choices around it.
 */
public enum ComboGroupType {
    @SerializedName("1")
    MAIN,
    @SerializedName("2")
    SIDE,
    UNKNOWN
}
