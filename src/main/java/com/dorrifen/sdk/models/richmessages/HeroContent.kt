/*
 * Holds image or video hero media; every field is nullable, and all but type default to null.
 */
package com.dorrifen.sdk.models.richmessages

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class HeroContent(var type: HeroContentType?, var url: String? = null, @SerializedName("alt_text") var altText: String? = null, @SerializedName("initial_frame")
var initialFrame: String? = null): Parcelable
