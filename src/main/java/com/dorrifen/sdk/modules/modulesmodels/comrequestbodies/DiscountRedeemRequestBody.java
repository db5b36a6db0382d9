/*
 * Body with a single venue_id field, boxed as an Integer, so a caller may pass null; nothing here
 * checks it.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * Redeems a discount at a venue.
 */
public class DiscountRedeemRequestBody extends RequestBody {

    @SerializedName("venue_id")
    private Integer venueId;

    public DiscountRedeemRequestBody(Integer venueId) {
        this.venueId = venueId;
    }
}
