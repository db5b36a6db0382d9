/*
 * Gson reads the brand's opt-in type from its JSON id string.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * How a brand asks for marketing consent.
 */
public enum OptinType {
    @SerializedName("1")
    SINGLE,
    @SerializedName("2")
    DOUBLE
}
