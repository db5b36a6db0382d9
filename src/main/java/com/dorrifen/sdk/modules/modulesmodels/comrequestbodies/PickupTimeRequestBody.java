/*
 * Requests pickup times for one singular point, with an optional in-advance date string sent as
 * in_advance_date.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

public class PickupTimeRequestBody extends RequestBody {

    @SerializedName("in_advance_date")
    private String inAdvanceDate;
    @SerializedName("singular_point_id")
    private int singularPointId;

    /**
     * Only the point id is required. inAdvanceDate stays null until setInAdvanceDate is called,
     * and its format is never checked.
     */
    public PickupTimeRequestBody(int singularPointId) {
        this.singularPointId = singularPointId;
    }

    public String getInAdvanceDate() {
        return inAdvanceDate;
    }

    public int getSingularPointId() {
        return singularPointId;
    }

    public void setInAdvanceDate(String inAdvanceDate) {
        this.inAdvanceDate = inAdvanceDate;
    }

    public void setSingularPointId(int singularPointId) {
        this.singularPointId = singularPointId;
    }

}
