/*
 * Returns the venue from data after stamping it with the parsed server date.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * One venue with its areas, order types and serving times.
 */
public class GetVenueResponse extends BaseResponse<GetVenueResponse> {

    @SerializedName("venue")
    private Venue venue;

    /**
     * The venue, given the answer's server time, which its opening hours are read against.
     */
    public Venue getVenue() {
        // Skipped when either value is null; the venue is then returned without a server date set.
        if (data.venue != null && serverDate != null) {
            // Runs on every call, so repeated calls parse and set the same date again.
            data.venue.setServerDate(DateUtils.getDateForISO8601String(serverDate));
        }
        return data.venue;
    }
}
