package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody

/**
 * Request body to check a phone number.
 */
data class CheckPhoneNumberRequest(
    @SerializedName("phone_number") val phoneNumber: String
): RequestBody()
