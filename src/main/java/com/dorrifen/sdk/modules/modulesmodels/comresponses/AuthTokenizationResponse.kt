/*
 * Gson model for an authorization tokenization reply; each getter reads the inherited data object,
 * which is a nested instance of this same class, rather than this object's own fields.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.InitAditionalInfo

class AuthTokenizationResponse : BaseResponse<AuthTokenizationResponse>() {
    private lateinit var token: String

    @SerializedName("shopper_reference")
    private lateinit var shopperReference: String

    @SerializedName("additional_info")
    private lateinit var additionalInfo: InitAditionalInfo

    @SerializedName("approval_action")
    private var approvalAction: String? = null

    // Values are read from the wrapped response payload.
    fun getToken(): String = data.token

    fun getShopperReference(): String = data.shopperReference

    fun getAdditionalInfo(): InitAditionalInfo = data.additionalInfo

    /**
     * This field is nullable, so a missing field yields null, while the lateinit getters above
     * throw if their field was never set.
     */
    fun getApprovalAction(): String? = data.approvalAction
}
