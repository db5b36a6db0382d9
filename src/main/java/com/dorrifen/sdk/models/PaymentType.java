/*
 * Each constant holds the exact string the tokenisation request sends, which value() returns and
 * name() does not.
 */
package com.dorrifen.sdk.models;

/**
 * Payment source types a card tokenisation request names.
 */
public enum PaymentType {
    CARD("card");

    private final String value;

    PaymentType(String value) {
        this.value = value;
    }

    /** The value the tokenisation API expects, e.g. "card". */
    public String value() {
        return value;
    }
}
