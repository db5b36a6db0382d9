/*
 * Gson model of the store-payment-method answer; both values are read from BaseResponse's data
 * object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;

/**
 * Answer to storing a payment method: the stored method's id, or, when the processor wants a 3-D
 * Secure step first, the Base64 approval action to run before the request is sent again.
 */
public class PostAddPaymentMethodResponse extends BaseResponse<PostAddPaymentMethodResponse> {

    /**
     * No SerializedName, so Gson matches the JSON key "id"; as a primitive long it reads 0 when
     * the key is absent.
     */
    private long id;

    @SerializedName("approval_action")
    private String approvalAction;

    public long getId() {
        return data.id;
    }

    /**
     * Null when the answer has no approval_action key.
     */
    public String getApprovalAction() {
        return data.approvalAction;
    }
}
