/*
 * Returns the Calculations object parsed from the calculations key of data, or null when that key
 * is missing from the payload.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Calculations;
import com.google.gson.annotations.SerializedName;

/**
 * The cart's totals as the backend calculated them.
 */
public class PostCalculationsResponse extends BaseResponse<PostCalculationsResponse> {

    @SerializedName("calculations")
    private Calculations calculations;

    public Calculations getCalculations() {
        return data.calculations;
    }
}
