/*
 * Defines the tokenising contract: a caller starts tokenize with a latch and waits on it, then
 * reads getStatus and sends getRequestPaymentProcessor.
 */
package com.dorrifen.sdk.models.payment_processors;

import android.content.Context;

import com.dorrifen.sdk.models.CreditCard;
import com.dorrifen.sdk.models.PaymentProcessor;

import java.util.concurrent.CountDownLatch;

/**
 * A payment processor that tokenises a card. tokenize counts the latch down when done, and
 * getStatus then tells how it went.
 */
public interface PaymentProcessorCallback {
    PaymentProcessorStatus getStatus();

    void tokenize(Context context, CreditCard card, CountDownLatch latch);

    /**
     * The object placed in the payment request, which may be the processor itself.
     */
    PaymentProcessor getRequestPaymentProcessor();
}
