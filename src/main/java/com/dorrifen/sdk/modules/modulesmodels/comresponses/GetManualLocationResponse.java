package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.modules.modulesmodels.locationmodels.ManualLocation;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The places a customer can pick instead of their own location.
 */
public class GetManualLocationResponse extends BaseResponse<GetManualLocationResponse> {

    @SerializedName("manual_location_inputs")
    private List<ManualLocation> manualLocations;

    public List<ManualLocation> getManualLocations() {
        return data.manualLocations;
    }
}
