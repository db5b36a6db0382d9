/*
 * Request body holding a single confirmation code, which Gson serializes under the key
 * confirmation_code.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies

import com.google.gson.annotations.SerializedName

data class ConfirmationCodeBody(
  @SerializedName("confirmation_code") val confirmationCode: String
) : RequestBody()
