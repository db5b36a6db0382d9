/*
 * Gson matches the JSON keys to these property names directly.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth

data class GetRecaptchaKeyResponse(
    val code: Int,
    val data: Data,
    val serverDate: String,
    val status: String
)
