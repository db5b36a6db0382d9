/*
 * Gson model holding one subcategory, read from BaseResponse's nested data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Subcategory;
import com.google.gson.annotations.SerializedName;

/**
 * One subcategory with its items and combo meals.
 */
public class SubcategoryResponse extends BaseResponse<SubcategoryResponse> {

    @SerializedName("subcategory")
    private Subcategory subcategory;

    /**
     * Reads data.subcategory; a missing key gives null, and a null data gives a
     * NullPointerException.
     */
    public Subcategory getSubcategory() {
        return data.subcategory;
    }
}
