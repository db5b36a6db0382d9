/*
 * Lists the two message kinds, which Gson maps from lowercase JSON strings.
 */
package com.dorrifen.sdk.models.richmessages

import com.google.gson.annotations.SerializedName

enum class RichMessageType {

    @SerializedName("brand")
    BRAND,

    @SerializedName("customer_account")
    CUSTOMER_ACCOUNT
}
