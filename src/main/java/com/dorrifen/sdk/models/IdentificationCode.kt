package com.dorrifen.sdk.models

/**
 * Holds an identification code.
 */
data class IdentificationCode(
    /** identification code */
    val code: String
)
