package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Venue;
import com.google.gson.annotations.SerializedName;

/**
 * One venue with its areas, order types and serving times.
 */
public class GetVenueResponse extends BaseResponse<GetVenueResponse> {

    @SerializedName("venue")
    private Venue venue;

    public Venue getVenue() {
        return data.venue;
    }
}
