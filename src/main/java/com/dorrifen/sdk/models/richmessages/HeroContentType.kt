/*
 * Maps the JSON strings image and video to constants; Parcelize makes the enum parcelable.
 */
package com.dorrifen.sdk.models.richmessages

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
enum class HeroContentType:Parcelable{
    @SerializedName("image") IMAGE,
    @SerializedName("video") VIDEO;
}
