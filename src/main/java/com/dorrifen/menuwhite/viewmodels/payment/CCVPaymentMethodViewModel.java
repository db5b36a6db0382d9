/*
 * Binds the shared hosted-card-page flow to the CCV processor.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;

import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.modules.MenuCoreModule;

/**
 * The CCV hosted card page: its URL comes with the CCV token, which stores the card once the page
 * succeeds.
 */
public class CCVPaymentMethodViewModel extends WebPaymentMethodViewModel {

    public CCVPaymentMethodViewModel(Application application, MenuCoreModule coreModule) {
        super(application, coreModule, PaymentProcessorType.CCV);
    }

    public void getUrlAndToken() {
        // False here marks this as not the Cybersource request to the backend.
        requestToken(false);
    }

    public void initiateStoreCCVPaymentMethod() {
        // Call only after getUrlAndToken has delivered a URL, because storing reads the processor
        // id from the kept token.
        storePaymentMethod(getPaymentToken());
    }
}
