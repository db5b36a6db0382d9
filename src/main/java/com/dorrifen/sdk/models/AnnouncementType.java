/*
 * Gson maps the JSON strings "0" and "1" onto these constants through SerializedName.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * How a news item is announced.
 */
public enum AnnouncementType {
    @SerializedName("0")
    NONE,
    @SerializedName("1")
    POPUP
}
