/*
 * Hands out the directory venues, each stamped with the parsed server date first.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

/**
 * Venues found by a directory search.
 */
public class GetDirectorySearchResponse extends BaseResponse<GetDirectorySearchResponse> {

    @SerializedName("directory_venues")
    private DirectoryVenue[] directoryVenues;

    /**
     * The venues found, each given the answer's server time, which its opening hours are read against.
     */
    public DirectoryVenue[] getDirectoryVenues() {
        // Without venues or without a server date nothing is stamped, and the array is returned as
        // is.
        if (data.directoryVenues != null && serverDate != null) {
            for (DirectoryVenue directoryVenue : data.directoryVenues) {
                if (directoryVenue.getVenue() != null) {
                    // The date is parsed again for each venue and on each call; entries with no
                    // venue are skipped.
                    directoryVenue.getVenue().setServerDate(DateUtils.getDateForISO8601String(serverDate));
                }
            }
        }
        return data.directoryVenues;
    }
}
