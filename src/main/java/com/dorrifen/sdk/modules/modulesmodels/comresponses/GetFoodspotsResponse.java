/*
 * Returns the foodspots list from data unchanged; it is null when the key is absent, which differs
 * from an empty list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Foodspot;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's foodspots.
 */
public class GetFoodspotsResponse extends BaseResponse<GetFoodspotsResponse> {

    @SerializedName("foodspots")
    private List<Foodspot> foodspots;

    public List<Foodspot> getFoodspots() {
        return data.foodspots;
    }
}
