/*
 * Binds the shared card-page flow to PowerTranz, and also holds the analytics callback it is built
 * with.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;

import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.modules.MenuCoreModule;

/**
 * The PowerTranz hosted card page: its URL comes with the PowerTranz token, which stores the card
 * once the page succeeds.
 */
public class PowerTranzPaymentMethodViewModel extends WebPaymentMethodViewModel {

    private final AnalyticsCallback analyticsCallback;

    public PowerTranzPaymentMethodViewModel(Application application, MenuCoreModule coreModule, AnalyticsCallback analyticsCallback) {
        super(application, coreModule, PaymentProcessorType.POWERTRANZ);
        this.analyticsCallback = analyticsCallback;
    }

    public void getUrlAndToken() {
        // False selects the non-Cybersource variant of the backend's token request.
        requestToken(false);
    }

    public void initiateStorePowerTranzPaymentMethod() {
        // Stores under the backend's token. Call this only after getUrlAndToken has posted a URL,
        // since storing reads the processor id from that token.
        storePaymentMethod(getPaymentToken());
    }
}
