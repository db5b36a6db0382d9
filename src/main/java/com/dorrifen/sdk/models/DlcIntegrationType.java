/*
 * Gson maps the brand's integration id to a constant; an id with no match reads as null.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Loyalty integration of a brand: the app's own loyalty service (PLANE) or Punch.
 */
public enum DlcIntegrationType {
    @SerializedName("1")
    PLANE,
    @SerializedName("2")
    PUNCH
}
