/*
 * Lists a call to action's link kinds, each matched by Gson to its snake_case JSON string.
 */
package com.dorrifen.sdk.models.richmessages

import com.google.gson.annotations.SerializedName

enum class CtaUrlType{
    @SerializedName("external_web_link") EXTERNAL_WEB_LINK,
    @SerializedName("internal_web_link") INTERNAL_WEB_LINK,
    @SerializedName("deep_link") DEEP_LINK,
    @SerializedName("drill_down") DRILL_DOWN
}
