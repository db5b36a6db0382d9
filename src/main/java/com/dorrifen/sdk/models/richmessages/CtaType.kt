/*
 * Gson reads the JSON strings primary and secondary into these constants.
 */
package com.dorrifen.sdk.models.richmessages

import com.google.gson.annotations.SerializedName

enum class CtaType{
    @SerializedName("primary") PRIMARY,
    @SerializedName("secondary") SECONDARY
}
