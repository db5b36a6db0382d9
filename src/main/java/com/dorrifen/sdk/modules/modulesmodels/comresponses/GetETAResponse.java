package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Wraps a matrix of durations plus a code and a message read from the response.
 */
public class GetETAResponse {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String errorMessage;

    @SerializedName("durations")
    private List<List<Double>> durations;

    /**
     * Returns the first entry of the first row, or null when the matrix or its first row is null
     * or empty; for [[95.0, 140.0], [60.0]] it returns 95.0.
     */
    public Double getDuration() {
        if (!CollectionUtils.isEmpty(durations) && !CollectionUtils.isEmpty(durations.get(0)))
            return durations.get(0).get(0);
        else
            return null;
    }

    public List<List<Double>> getDurations() {
        return durations;
    }
}
