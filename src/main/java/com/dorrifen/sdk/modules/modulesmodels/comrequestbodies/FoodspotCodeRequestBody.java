/*
 * One-field body sent by VenueModule.findFoodspotByCode; the code goes out exactly as given, with
 * no trimming or case change.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * The code a customer types to find a foodspot.
 */
public class FoodspotCodeRequestBody extends RequestBody {

    @SerializedName("code")
    private String code;

    public FoodspotCodeRequestBody(String code) {
        this.code = code;
    }
}
