/*
 * Decodes a token generation response that holds a list of payment processors and a list of
 * payment tokens, and can pick the Braintree token out of the latter.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;
import com.dorrifen.sdk.models.payment_processors.PaymentToken;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;

import java.util.List;

/**
 * Generate tokens response.
 */
public class GetGenerateTokensResponse extends BaseResponse<GetGenerateTokensResponse> {

    private List<PaymentProcessor> paymentProcessors;

    /**
     * List of tokens.
     */
    private List<PaymentToken> tokens;

    /**
     * @return list of tokens.
     */
    public List<PaymentToken> getTokens() {
        return data.tokens;
    }

    /**
     * Account's Braintree token.
     *
     * @return braintree token, null if no Braintree token is present.
     */
    public String getBraintreeToken() {
        // Scans this instance's own tokens field, not data.tokens as getTokens does, and returns
        // the first token whose processor type is BRAINTREE. A null list makes the loop throw
        // NullPointerException.
        for (final PaymentToken paymentToken : tokens) {
            if (paymentToken.getPaymentProcessorType() == PaymentProcessorType.BRAINTREE) {
                return paymentToken.getToken();
            }
        }
        return null;
    }

    public List<PaymentProcessor> getPaymentProcessors() {
        return paymentProcessors;
    }

    public void setPaymentProcessors(List<PaymentProcessor> paymentProcessors) {
        this.paymentProcessors = paymentProcessors;
    }
}
