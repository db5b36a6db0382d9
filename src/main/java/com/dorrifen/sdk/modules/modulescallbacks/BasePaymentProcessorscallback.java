package com.dorrifen.sdk.modules.modulescallbacks;

import com.android.volley.VolleyError;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.AddPaymentMethodRequest;

import java.util.concurrent.CountDownLatch;

/**
 * Callbacks for adding a payment method; PaymentProcessorsCallback gives empty defaults so callers
 * override only what they need.
 */
interface BasePaymentProcessorscallback {
    void onSuccess();

    /**
     * Receives the Volley error of the failed request.
     */
    void onError(VolleyError error);

    /**
     * Called when adding a payment method requires a 3DS step.
     *
     * @param action  the 3DS action requested
     * @param latch   latch the caller waits on while the 3DS step runs
     * @param builder the request builder to use for the follow-up request
     */
    void on3DSTokenizationFlowRequest(String action, CountDownLatch latch, AddPaymentMethodRequest.Builder builder);
}
