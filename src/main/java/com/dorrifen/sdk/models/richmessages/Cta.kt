/*
 * Holds a call to action's link, label, link kind and rank, read from JSON by Gson.
 */
package com.dorrifen.sdk.models.richmessages

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cta(
    var type : CtaUrlType,
    var link : String,
    var label : String,
    @SerializedName("cta_type")
    var ctaType: CtaType
):Parcelable
