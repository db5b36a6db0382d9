package com.dorrifen.menuwhite.views.molecules.input.cardvalidation;

/**
 * What a CardInputView reports while a card number is typed. Each screen answers only the events
 * of the card kinds it shows, so every method does nothing unless overridden.
 */
public interface CardValidationCallback {

    /**
     * A credit card number reached its full length, passed the checksum and is an allowed method.
     */
    default void onCardValid() {
    }

    /**
     * A lunch check number reached its full length.
     */
    default void onLunchCheckCardEntered() {
    }

    /**
     * The scan button of an empty credit card field was tapped.
     */
    default void onScanCreditCardStarted() {
    }
}
