/*
 * Builds a request body that pairs a payment processor id with auth info, sent under the JSON keys
 * payment_processor_id and auth_info. The constructor wraps the token id and customer id in a new
 * AuthInfo.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.AuthInfo;

public class ApprovalRequestBody extends RequestBody {

    @SerializedName("payment_processor_id")
    private int paymentProcessorId;
    @SerializedName("auth_info")
    private AuthInfo authInfo;

    public ApprovalRequestBody(int paymentProcessorId, String tokenId, String customerId) {
        setPaymentProcessorId(paymentProcessorId);
        // Each instance gets its own AuthInfo, so a later setAuthInfo replaces it as a whole.
        AuthInfo authInfo = new AuthInfo();
        authInfo.setPaymentTokenId(tokenId);
        authInfo.setCustomerId(customerId);
        setAuthInfo(authInfo);
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setPaymentProcessorId(int paymentProcessorId) {
        this.paymentProcessorId = paymentProcessorId;
    }
}
