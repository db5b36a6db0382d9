/*
 * Tokenizes a card by posting its number and expiry to the CREATE_TOKEN URL from the payment
 * token, with a Bearer header built from the token's public API key. tokenize stores the context,
 * card and latch, then runs the request setup on a new thread. The Volley callbacks store the
 * returned token and BIN in properties, choose the status and count down the latch. The latch is
 * also released early when the expiry cannot be parsed, so every path out of the runnable ends in
 * a countdown.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.Context;

import com.android.volley.NetworkError;
import com.android.volley.TimeoutError;
import com.dorrifen.sdk.models.Action;
import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.PaymentType;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CheckoutRequestBody;
import com.dorrifen.sdk.modules.volley.VolleySingleton;
import com.dorrifen.sdk.modules.volley.comrequests.CheckoutDirectRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class CheckoutPaymentProcessor extends PaymentProcessor {

    private transient String apiPublicKey;
    private transient List<Action> actions;

    private transient Context context;
    private transient CountDownLatch countDownLatch;

    //request info
    private transient CreditCard creditCard;

    private transient PaymentProcessorStatus status = PaymentProcessorStatus.SUCCESS;

    public CheckoutPaymentProcessor(PaymentToken paymentToken) {
        properties = new PPProperties();
        // Read without a null check, so the token is expected to carry additional info.
        this.apiPublicKey = paymentToken.getAdditionalInfo().getApiPublicKey();
        this.id = paymentToken.getPpId();
        this.actions = paymentToken.getActions();
    }

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        this.countDownLatch = countDownLatch;
        this.context = context.getApplicationContext();
        this.creditCard = creditCard;

        new Thread(tokenization).start();
    }

    private Runnable tokenization = new Runnable() {
        @Override
        public void run() {
            // Posts the card number and expiry to the CREATE_TOKEN URL. The callbacks fill
            // properties and status, then release the latch. A non-numeric month or year is a
            // tokenization error, and the latch is released too.
            CheckoutRequestBody request;
            try {
                // NumberFormatException can only come from createRequest's parseInt calls. For
                // example, a month of "12" becomes 12, but "Dec" fails here before any request is
                // queued.
                request = createRequest();
            } catch (NumberFormatException e) {
                CheckoutPaymentProcessor.this.status = PaymentProcessorStatus.TOKENIZATION_ERROR;
                countDownLatch.countDown();
                return;
            }
            VolleySingleton.getInstance(context).addToRequestQueue(
                    new CheckoutDirectRequest(context,
                    getUrl(), request, getHeaders(),
                    response -> {
                        // Token and BIN are stored even when the token is empty, and the status
                        // below then marks that case as TOKENIZATION_ERROR.
                        properties.setToken(response.getToken());
                        properties.setBin(response.getBin());
                        CheckoutPaymentProcessor.this.status = !response.getToken().isEmpty() ? PaymentProcessorStatus.SUCCESS : PaymentProcessorStatus.TOKENIZATION_ERROR;
                        countDownLatch.countDown();
                    },
                    volleyError -> {
                        // Network and timeout failures become ERROR, while any other Volley error,
                        // such as an HTTP error response, becomes TOKENIZATION_ERROR.
                        CheckoutPaymentProcessor.this.status = (volleyError instanceof NetworkError || volleyError instanceof TimeoutError) ? PaymentProcessorStatus.ERROR : PaymentProcessorStatus.TOKENIZATION_ERROR;
                        countDownLatch.countDown();
                    })
            );

        }
    };

    private String getUrl() {
        // Returns the URL of the first CREATE_TOKEN action. When there is none, an empty string is
        // returned and still used as the request URL.
        for (Action action: actions)
            if (action.getType() == Action.Type.CREATE_TOKEN)
                return action.getUrl();
        return "";
    }

    private CheckoutRequestBody createRequest() {
        CheckoutRequestBody checkoutRequest = new CheckoutRequestBody();
        // Only type, number and expiry are sent. The security code is not part of this request.
        checkoutRequest.setType(PaymentType.CARD.value());
        checkoutRequest.setNumber(creditCard.getNumber());
        checkoutRequest.setExpiryMonth(Integer.parseInt(creditCard.getMonth()));
        checkoutRequest.setExpiryYear(Integer.parseInt(creditCard.getYear()));
        return checkoutRequest;
    }

    private Map<String, String> getHeaders() {
        Map<String,String> headers = new HashMap<>();
        // The public key follows "Bearer " with a single space as the Authorization value.
        String authorization = "Bearer " + apiPublicKey;
        headers.put("Authorization", authorization);
        return headers;
    }

    @Override
    public PaymentProcessor getRequestPaymentProcessor() {
        return this;
    }

    @Override
    public PaymentProcessorStatus getStatus() {
        return status;
    }
}
