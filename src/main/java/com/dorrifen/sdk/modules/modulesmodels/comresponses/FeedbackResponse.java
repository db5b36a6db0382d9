/*
 * Returns the Feedback object nested in data; it is null if the payload has no feedback key.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Feedback;
import com.google.gson.annotations.SerializedName;

/**
 * The feedback request with the URL of the feedback page.
 */
public class FeedbackResponse extends BaseResponse<FeedbackResponse> {

    @SerializedName("feedback")
    private Feedback feedback;

    public Feedback getFeedback() {
        return data.feedback;
    }
}
