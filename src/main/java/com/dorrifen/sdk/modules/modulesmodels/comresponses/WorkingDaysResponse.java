/*
 * Gson model of a venue's advance-ordering dates, read from BaseResponse's data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.AvailableDate;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The dates a venue takes orders for, for ordering in advance.
 */
public class WorkingDaysResponse extends BaseResponse<WorkingDaysResponse> {

    /**
     * The JSON key is "working_dates" while the field and getter say days; the annotation alone
     * decides what Gson reads.
     */
    @SerializedName("working_dates")
    private List<AvailableDate> workingDays;

    /**
     * Returns data's list, null when the key is absent.
     */
    public List<AvailableDate> getWorkingDays() {
        return data.workingDays;
    }
}
