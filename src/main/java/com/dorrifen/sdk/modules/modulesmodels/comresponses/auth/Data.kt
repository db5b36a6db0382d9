/*
 * Gson payload that holds the key nested inside GetRecaptchaKeyResponse.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth

data class Data(
    val recaptcha_key: String
)
