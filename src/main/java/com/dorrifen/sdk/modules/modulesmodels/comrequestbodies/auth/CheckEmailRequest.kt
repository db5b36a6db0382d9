package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth

import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody

/**
 * Body of the check-email request: is there already an account with this email?
 */
data class CheckEmailRequest(
    val email: String
) : RequestBody()
