/*
 * Maps the stored_payment_methods key onto paymentMethods and returns it from data; a missing key
 * yields null rather than an empty list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.PaymentMethod;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's stored payment methods.
 */
public class GetPaymentMethodResponse extends BaseResponse<GetPaymentMethodResponse> {

    @SerializedName("stored_payment_methods")
    private List<PaymentMethod> paymentMethods;

    public List<PaymentMethod> getPaymentMethods() {
        return data.paymentMethods;
    }
}
