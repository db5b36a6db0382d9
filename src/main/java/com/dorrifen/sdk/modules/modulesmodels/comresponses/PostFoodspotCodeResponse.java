/*
 * Returns the single Foodspot from the foodspot key of data; GetFoodspotsResponse returns the same
 * type as a list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Foodspot;
import com.google.gson.annotations.SerializedName;

/**
 * The foodspot found for a code.
 */
public class PostFoodspotCodeResponse extends BaseResponse<PostFoodspotCodeResponse> {

    @SerializedName("foodspot")
    private Foodspot foodspot;

    public Foodspot getFoodspot() {
        return data.foodspot;
    }
}
