/*
 * Request body pairing a payment processor id, sent by Gson as payment_processor_id, with its
 * properties.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.PPProperties

data class AuthTokenizationRequestBody(
  @SerializedName("payment_processor_id") var paymentProcessorId: Int,
  var properties: PPProperties) : RequestBody()
