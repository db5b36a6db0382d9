/*
 * Body for a foodspot's delivery times: the id is fixed at construction and the date is optional.
 * If setInAdvanceDate is never called, in_advance_date stays null. The date string is stored as
 * given, with no check against the pattern.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a foodspot's delivery times: the nearest ones, or those of a later date
 * ("yyyy-MM-dd") when ordering in advance.
 */
public class FoodspotTimesRequestBody extends RequestBody {

    @SerializedName("foodspot_id")
    private long foodspotId;
    @SerializedName("in_advance_date")
    private String inAdvanceDate;

    public FoodspotTimesRequestBody(long foodspotId) {
        this.foodspotId = foodspotId;
    }

    public String getInAdvanceDate() {
        return inAdvanceDate;
    }

    public void setInAdvanceDate(String inAdvanceDate) {
        this.inAdvanceDate = inAdvanceDate;
    }
}
