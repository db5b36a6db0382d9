/*
 * Gson-mapped feedback record: an id plus the "feedback_app_url" string.
 */
package com.dorrifen.sdk.models

import com.google.gson.annotations.SerializedName

data class Feedback(
    var id: Long,
    @SerializedName("feedback_app_url")
    var feedbackAppUrl: String
)
