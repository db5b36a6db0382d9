/*
 * Gson-mapped record linking an integration id to its type ("type_id") and feature flags.
 */
package com.dorrifen.sdk.models

import com.google.gson.annotations.SerializedName

data class DlcIntegration(
    val id: Long,
    @SerializedName("type_id")
    val dlcIntegrationType: DlcIntegrationType,
    @SerializedName("features")
    val features: Features
)
