/*
 * Gives empty default bodies for every payment processor callback, so a subclass overrides only
 * the events it needs, and success, error and 3DS tokenization requests do nothing unless
 * overridden.
 */
package com.dorrifen.sdk.modules.modulescallbacks;

import com.android.volley.VolleyError;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.AddPaymentMethodRequest;

import java.util.concurrent.CountDownLatch;

public abstract class PaymentProcessorsCallback implements BasePaymentProcessorscallback {
    @Override
    public void onSuccess() {
        //no need to implement
    }

    @Override
    public void onError(VolleyError error) {
        //no need to implement
    }

    /**
     * The default never counts down the latch, so nothing here releases a caller that waits on it.
     */
    @Override
    public void on3DSTokenizationFlowRequest(String action, CountDownLatch countDownLatch, AddPaymentMethodRequest.Builder builder) {
        //no need to implement
    }
}
