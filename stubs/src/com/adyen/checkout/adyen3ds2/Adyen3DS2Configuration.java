/*
 * Stand-in for Adyen's 3DS2 component configuration (checkout adyen3ds2), not the real SDK. Only the
 * members the app calls.
 */
package com.adyen.checkout.adyen3ds2;

import android.content.Context;

import com.adyen.checkout.core.api.Environment;

public class Adyen3DS2Configuration {

    private final String clientKey;
    private final Environment environment;

    private Adyen3DS2Configuration(String clientKey, Environment environment) {
        this.clientKey = clientKey;
        this.environment = environment;
    }

    public String getClientKey() {
        return clientKey;
    }

    public Environment getEnvironment() {
        return environment;
    }

    public static class Builder {
        private final String clientKey;
        private Environment environment = Environment.TEST;

        public Builder(Context context, String clientKey) {
            // The context is ignored here, while Adyen's builder reads the shopper locale from it;
            // this configuration keeps no locale.
            this.clientKey = clientKey;
        }

        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        public Adyen3DS2Configuration build() {
            return new Adyen3DS2Configuration(clientKey, environment);
        }
    }
}
