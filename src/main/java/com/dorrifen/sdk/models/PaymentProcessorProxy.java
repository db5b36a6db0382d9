/*
 * Pairs a proxy type with its payment method properties for JSON exchange; the enum has a single
 * constant, mapped from the JSON value "2".
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class PaymentProcessorProxy {

    public enum PaymentProcessorProxyType {
        @SerializedName("2") SPREEDLY(2);

        /**
         * Mirrors the SerializedName value, so code can get the number rather than the constant.
         */
        private int id;

        PaymentProcessorProxyType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Payment processor proxy type.
     */
    @SerializedName("type_id")
    private PaymentProcessorProxyType typeId;

    private SpreedlyPaymentMethodProperties properties;

    /**
     * The only constructor takes both fields; either may be null.
     */
    public PaymentProcessorProxy(PaymentProcessorProxyType typeId,
            SpreedlyPaymentMethodProperties properties) {
        this.typeId = typeId;
        this.properties = properties;
    }

    public SpreedlyPaymentMethodProperties getProperties() {
        return properties;
    }

    public PaymentProcessorProxyType getTypeId() {
        return typeId;
    }

    public void setProperties(SpreedlyPaymentMethodProperties properties) {
        this.properties = properties;
    }

    public void setTypeId(PaymentProcessorProxyType typeId) {
        this.typeId = typeId;
    }
}
