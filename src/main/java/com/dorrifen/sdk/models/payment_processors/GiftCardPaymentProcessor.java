/*
 * Handles gift card and lunch check payments by copying card fields into the request properties.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.Context;

import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PPProperties;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.util.concurrent.CountDownLatch;

/**
 * Gift cards and lunch checks: nothing is tokenised; the card number and security code are passed
 * on to the backend in the processor's properties.
 */
public class GiftCardPaymentProcessor extends PaymentProcessor {

    @Override
    public void tokenize(Context context, CreditCard creditCard, CountDownLatch countDownLatch) {
        // Replaces any earlier properties, so only the latest card's details are sent.
        properties = new PPProperties();
        properties.setGiftCardNumber(creditCard.getNumber());
        properties.setGiftCardSecurityCode(creditCard.getVerificationValue());
        // Counted down on the calling thread before returning, so a waiting thread resumes at
        // once.
        countDownLatch.countDown();
    }

    @Override
    public PaymentProcessor getRequestPaymentProcessor() {
        // Returns itself, since its properties already carry the card data.
        return this;
    }
}
