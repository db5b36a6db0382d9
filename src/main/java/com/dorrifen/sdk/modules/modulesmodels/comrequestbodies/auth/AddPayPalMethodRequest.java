/*
 * Sends a numeric payment method id and an array of payment processors under payment_method_id and
 * payment_processors. Both are filled only through the setters.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

public class AddPayPalMethodRequest extends RequestBody {

    @SerializedName("payment_method_id")
    private long paymentMethodId;

    @SerializedName("payment_processors")
    private PaymentProcessor[] paymentProcessor;

    public long getPaymentMethodId() {
        return paymentMethodId;
    }

    public PaymentProcessor[] getPaymentProcessor() {
        return paymentProcessor;
    }

    public void setPaymentMethodId(long paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    /**
     * Keeps the caller's array itself, so later edits to its slots or elements change what is
     * sent.
     */
    public void setPaymentProcessor(PaymentProcessor[] paymentProcessor) {
        this.paymentProcessor = paymentProcessor;
    }
}
