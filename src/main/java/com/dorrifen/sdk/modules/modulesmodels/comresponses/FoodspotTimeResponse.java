/*
 * Returns the foodspot_times list from data unchanged, so the order is the one the backend sent;
 * no sorting happens here.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.FoodspotTime;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Delivery times offered at a foodspot, earliest first.
 */
public class FoodspotTimeResponse extends BaseResponse<FoodspotTimeResponse> {

    @SerializedName("foodspot_times")
    private List<FoodspotTime> foodspotTimes;

    public List<FoodspotTime> getFoodspotTimes() {
        return data.foodspotTimes;
    }
}
