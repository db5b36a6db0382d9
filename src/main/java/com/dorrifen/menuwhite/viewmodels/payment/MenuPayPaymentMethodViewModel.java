/*
 * Binds the shared card-page flow to MenuPay. The page's token is also published on getToken, so
 * the screen can hand it back when the card is stored. The order of calls is getUrlAndToken, then
 * observe getToken and getUrl, then initiateStoreMenuPayPaymentMethod.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.dorrifen.sdk.modules.MenuCoreModule;

/**
 * The MenuPay hosted card page: its URL and the MenuPay token the page works with, which stores
 * the card once the page succeeds.
 */
public class MenuPayPaymentMethodViewModel extends WebPaymentMethodViewModel {

    /**
     * Carries the raw token string from the backend's MenuPay token. It stays unset until a token
     * request succeeds.
     */
    private final MutableLiveData<String> _getToken = new MutableLiveData<>();
    public final LiveData<String> getToken = _getToken;

    public MenuPayPaymentMethodViewModel(Application application, MenuCoreModule coreModule) {
        super(application, coreModule, PaymentProcessorType.MENUPAY);
    }

    public void getUrlAndToken() {
        // False selects the non-Cybersource variant of the backend's token request.
        requestToken(false);
    }

    @Override
    protected void onToken(PaymentToken token) {
        // requestToken calls this just before posting the URL, so the token is posted ahead of the
        // URL. A token without an approval URL is never reported here.
        _getToken.postValue(token.getToken());
    }

    /**
     * Stores the card the page took, under the MenuPay token the page worked with.
     */
    public void initiateStoreMenuPayPaymentMethod(String token) {
        // The processor id still comes from the token kept by getUrlAndToken, so that request must
        // have succeeded first.
        storePaymentMethod(token);
    }
}
