/*
 * Runs the two backend calls of a hosted card page. requestToken picks this processor's token out
 * of the backend's response, keeps it in paymentToken and posts its approval URL.
 * storePaymentMethod then sends a payment method whose processor id is read from that kept token.
 * So the token request must succeed before any store call. Results and failures reach the screen
 * only through the LiveData fields.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.common.SingleLiveEvent;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulescallbacks.PaymentProcessorsCallback;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth.AddPaymentMethodRequest;
import com.dorrifen.sdk.utils.Preferences;

import java.util.concurrent.CountDownLatch;

/**
 * What the hosted card pages (WebPaymentMethod*Fragment) share: the backend hands out a token of
 * the page's processor together with the page's URL; once the page reports success, the payment
 * method is stored with that token.
 */
abstract class WebPaymentMethodViewModel extends AndroidViewModel {

    protected final MenuCoreModule coreModule;
    private final PaymentProcessorType processorType;
    /**
     * This is the only state shared between the two calls: it is written by requestToken and read
     * by storePaymentMethod and getPaymentToken.
     */
    private PaymentToken paymentToken;

    protected final MutableLiveData<String> _getUrl = new MutableLiveData<>();
    /**
     * A one-shot event, so a success is delivered once and not replayed to an observer that
     * subscribes again.
     */
    private final SingleLiveEvent _storePaymentMethodSuccess = new SingleLiveEvent();
    private final MutableLiveData<VolleyError> _showPaymentMethodStoringErrorMessage = new MutableLiveData<>();
    /**
     * Receives both the backend's own request errors and the error built when no usable token came
     * back.
     */
    protected final MutableLiveData<VolleyError> _showResponseErrorMessage = new MutableLiveData<>();

    public final LiveData<String> getUrl = _getUrl;
    public final LiveData storePaymentMethodSuccess = _storePaymentMethodSuccess;
    public final LiveData<VolleyError> showPaymentMethodStoringErrorMessage = _showPaymentMethodStoringErrorMessage;
    public final LiveData<VolleyError> showResponseErrorMessage = _showResponseErrorMessage;

    WebPaymentMethodViewModel(@NonNull Application application, MenuCoreModule coreModule, PaymentProcessorType processorType) {
        super(application);
        this.coreModule = coreModule;
        this.processorType = processorType;
    }

    /**
     * Asks the backend for the processor's token; the page to show is the token's approval URL.
     */
    protected void requestToken(boolean isCybersource) {
        coreModule.generateToken(response -> {
            // Cleared on every response, so a token from an earlier request never survives a reply
            // that lacks one.
            paymentToken = null;
            if (response.getTokens() != null) {
                for (PaymentToken token : response.getTokens()) {
                    // The first token whose type matches wins; any later duplicates of that type
                    // are ignored.
                    if (token.getPaymentProcessorType() == processorType) {
                        paymentToken = token;
                        break;
                    }
                }
            }
            // A matching token with no approval URL is treated as no token. The error names the
            // processor, for example "No CCV card page", and neither onToken nor the URL is
            // posted.
            if (paymentToken == null || paymentToken.getApprovalUrl() == null) {
                _showResponseErrorMessage.postValue(new VolleyError("No " + processorType + " card page"));
                return;
            }
            // The subclass hook runs before the URL is posted, so any token it publishes is posted
            // ahead of the URL.
            onToken(paymentToken);
            _getUrl.postValue(paymentToken.getApprovalUrl());
        }, _showResponseErrorMessage::postValue, isCybersource);
    }

    /**
     * Does nothing by default; subclasses override it to react to the chosen token.
     */
    protected void onToken(PaymentToken token) {
    }

    /**
     * Stores the card the page took, under the given processor token.
     */
    protected void storePaymentMethod(String token) {
        // The token passed in may differ from the kept one, for example a Cybersource transient
        // token, but the processor id always comes from the kept one.
        PPProperties properties = new PPProperties();
        properties.setToken(token);
        PaymentProcessor processor = new PaymentProcessor();
        // Throws if no token was kept, so a store call before a successful requestToken fails
        // here.
        processor.setId(paymentToken.getPpId());
        processor.setType(processorType);
        processor.setProperties(properties);
        AddPaymentMethodRequest.Builder builder = new AddPaymentMethodRequest.Builder().addPaymentProcessor(processor);
        // A fresh latch of count one and the user id stored in preferences go to each call.
        coreModule.proceedToFinalizeAddingPaymentMethod(Preferences.getUserId(getApplication()), new CountDownLatch(1), builder,
                new PaymentProcessorsCallback() {
                    @Override
                    public void onSuccess() {
                        // The success event carries no value, so null is posted.
                        _storePaymentMethodSuccess.postValue(null);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        _showPaymentMethodStoringErrorMessage.postValue(error);
                    }
                });
    }

    protected String getPaymentToken() {
        // Null until a matching token with an approval URL has arrived.
        return paymentToken != null ? paymentToken.getToken() : null;
    }
}
