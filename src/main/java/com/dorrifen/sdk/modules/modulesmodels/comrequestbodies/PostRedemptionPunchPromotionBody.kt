/*
 * Request body whose four fields are all nullable, each written by Gson under its snake_case key.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies

import com.google.gson.annotations.SerializedName

data class PostRedemptionPunchPromotionBody(
  @SerializedName("venue_id") val venueId: Int?,
  @SerializedName("banked_currency") val bankedCurrency: Double?,
  @SerializedName("type_id") val typeId: Int?,
  @SerializedName("discount_id") val discountId: Long?
) : RequestBody()
