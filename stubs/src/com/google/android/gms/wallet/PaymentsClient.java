/* Stand-in for Google Pay's PaymentsClient (play-services-wallet), not the real SDK. */
package com.google.android.gms.wallet;

/**
 * Keeps only the environment; Google Pay's isReadyToPay and loadPaymentData are absent.
 */
public final class PaymentsClient {

    private final int environment;

    PaymentsClient(int environment) {
        this.environment = environment;
    }
}
