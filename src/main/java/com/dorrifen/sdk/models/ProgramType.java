/*
 * Gson maps the program type ids to the first four constants, and UNKNOWN carries no id of its
 * own.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of loyalty program. Gson maps the JSON id; UNKNOWN stands for any other.
 */
public enum ProgramType {
    @SerializedName("1")
    CONVERT_TO_CURRENCY,
    @SerializedName("2")
    POINTS_UNLOCK_REDEEMABLE,
    @SerializedName("3")
    POINTS_BASED_REWARDS,
    @SerializedName("4")
    SURPRISE_AND_DELIGHT,
    UNKNOWN
}
