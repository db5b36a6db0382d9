package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.DirectoryVenue;
import com.google.gson.annotations.SerializedName;

/**
 * Venues found by a directory search.
 */
public class GetDirectorySearchResponse extends BaseResponse<GetDirectorySearchResponse> {

    @SerializedName("directory_venues")
    private DirectoryVenue[] directoryVenues;

    public DirectoryVenue[] getDirectoryVenues() {
        return data.directoryVenues;
    }
}
