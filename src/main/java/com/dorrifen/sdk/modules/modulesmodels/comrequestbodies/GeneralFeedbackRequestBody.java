/*
 * Carries a feedback message and its numeric type under the JSON keys type_id and feedback_body.
 * Both are set by the constructor and can be changed through plain accessors.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

public class GeneralFeedbackRequestBody extends RequestBody {

    @SerializedName("type_id")
    private int typeId;
    @SerializedName("feedback_body")
    private String feedbackBody;

    /**
     * Does no range check, so any int, including zero or a negative value, is sent as the type id.
     */
    public GeneralFeedbackRequestBody(int typeId, String feedbackBody) {
        this.typeId = typeId;
        this.feedbackBody = feedbackBody;
    }

    public String getFeedbackBody() {
        return feedbackBody;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setFeedbackBody(String feedbackBody) {
        this.feedbackBody = feedbackBody;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
