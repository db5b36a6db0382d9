/*
 * Unwraps a nested status object from data that pairs the order flow status with the order id.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

/**
 * Where an initialized payment stands: the order flow status and, once the order exists, its id.
 */
public class GetInitPaymentStatusResponse extends BaseResponse<GetInitPaymentStatusResponse> {

    @SerializedName("payment_initialization_status")
    private PaymentInitializationStatus paymentInitializationStatus;

    public PaymentInitializationStatus getPaymentInitializationStatus() {
        return data.paymentInitializationStatus;
    }

    /**
     * Static nested, so Gson can create it without an enclosing instance; both fields stay null
     * when their keys are missing, such as order_id before the order exists.
     */
    public static class PaymentInitializationStatus {

        @SerializedName("order_flow_status")
        private String orderFlowStatus;

        @SerializedName("order_id")
        private String orderId;

        public String getOrderFlowStatus() {
            return orderFlowStatus;
        }

        public String getOrderId() {
            return orderId;
        }
    }
}
