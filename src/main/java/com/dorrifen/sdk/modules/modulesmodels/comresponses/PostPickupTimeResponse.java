/*
 * Returns the pickup_times array from data as java.util.Date values; turning the strings into
 * dates is left to the Gson instance that parses the answer.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Pickup times offered by the venue, earliest first.
 */
public class PostPickupTimeResponse extends BaseResponse<PostPickupTimeResponse> {

    @SerializedName("pickup_times")
    private Date[] pickupTimes;

    public Date[] getPickupTimes() {
        return data.pickupTimes;
    }
}
