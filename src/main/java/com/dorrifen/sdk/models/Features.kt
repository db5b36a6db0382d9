/*
 * Gson-mapped flag set holding one boolean read from the "rich_messages" key.
 */
package com.dorrifen.sdk.models

import com.google.gson.annotations.SerializedName

data class Features(
    @SerializedName("rich_messages")
    val richMessagesFeature: Boolean
)
