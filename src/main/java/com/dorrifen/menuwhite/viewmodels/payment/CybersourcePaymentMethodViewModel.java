/*
 * Binds the shared card-page flow to Cybersource. Its URL checks tell the page's success and
 * failure redirects apart, and a success URL may carry the token to store. Start with getUrl, then
 * store the card once a success URL appears.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;
import android.net.Uri;

import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.modules.MenuCoreModule;

/**
 * The CyberSource hosted card page. A success URL may carry the page's transient token, which
 * then stores the card; without one the card is stored under the token the backend handed out.
 */
public class CybersourcePaymentMethodViewModel extends WebPaymentMethodViewModel {

    private static final String TRANSIENT_TOKEN = "transient_token";

    public CybersourcePaymentMethodViewModel(Application application, MenuCoreModule coreModule) {
        super(application, coreModule, PaymentProcessorType.CYBERSOURCE);
    }

    public void getUrl() {
        // True selects the Cybersource variant of the backend's token request.
        requestToken(true);
    }

    public boolean validateSuccessUrl(String url) {
        // The check is a plain substring test on the whole URL, query included. A null URL never
        // counts.
        return url != null && url.contains("success");
    }

    public boolean validateFailUrl(String url) {
        // Any URL containing "fail" or "error" counts. A URL can match both this check and the
        // success check, so the order in which callers test them matters.
        return url != null && (url.contains("fail") || url.contains("error"));
    }

    public void initiateStoreCybersourcePaymentMethod(String url) {
        // getQueryParameter returns null when the URL has no such parameter. For example,
        // "...?transient_token=abc" stores abc.
        String token = Uri.parse(url).getQueryParameter(TRANSIENT_TOKEN);
        storePaymentMethod(token != null ? token : getPaymentToken());
    }

    public void finalizeStoreCybersourcePaymentMethod() {
        // Stores under the backend's token only, even if the page returned a token of its own.
        storePaymentMethod(getPaymentToken());
    }
}
