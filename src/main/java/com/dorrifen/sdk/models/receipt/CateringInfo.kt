/*
 * Holds catering details that Gson reads from snake_case JSON keys; Parcelize lets them pass
 * between Android components.
 */
package com.dorrifen.sdk.models.receipt

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CateringInfo(@SerializedName("number_of_people") val numberOfPeople: Int,
                        @SerializedName("special_instructions") val specialInstructions: String): Parcelable
