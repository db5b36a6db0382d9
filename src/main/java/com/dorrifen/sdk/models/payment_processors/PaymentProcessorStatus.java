package com.dorrifen.sdk.models.payment_processors;

/**
 * Outcome of tokenising a card with a payment processor.
 */
public enum PaymentProcessorStatus {
    SUCCESS,
    ERROR,
    TOKENIZATION_ERROR,
    TERMINATED
}
