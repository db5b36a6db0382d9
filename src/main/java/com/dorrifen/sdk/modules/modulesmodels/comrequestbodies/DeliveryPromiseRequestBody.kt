/*
 * Request body for a delivery promise query: coordinates default to 0.0, and the remaining fields
 * must be assigned after construction.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies

import com.google.gson.annotations.SerializedName

data class DeliveryPromiseRequestBody(var latitude: Double = 0.0,
                                      var longitude: Double = 0.0) : RequestBody() {
  /**
   * Because these are body properties, data-class equals and toString ignore them, and reading one
   * before assignment throws.
   */
  @SerializedName("time_unit_precision") lateinit var timeUnitPrecision : String
  @SerializedName("expected_delivery_time") lateinit var expectedDeliveryTime: String
  @SerializedName("store_ids") lateinit var storeIds: List<Int>

  enum class TimeUnitType(val type : String) {
    MINUTE("minute"),
    SECOND("second"),
    MILLISECOND("millisecond"),
    MICROSECOND("microsecond");

    fun getUnitType(): String {
      return type
    }
  }
}
