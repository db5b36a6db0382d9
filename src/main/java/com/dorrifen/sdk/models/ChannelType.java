/*
 * Gson maps the backend codes "1", "2" and "3" onto these redemption channels.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Channel a discount can be redeemed through.
 */
public enum ChannelType {
    @SerializedName("1")
    MOBILE_APP,
    @SerializedName("2")
    KIOSK,
    @SerializedName("3")
    POS
}
