/*
 * Assembles a request to add a payment method: the Builder gathers a method type, a billing
 * country and zip, and a list of processors, and build() hands them to the private constructor.
 * setShopperReference and setToken edit processors already in the list, so they reach only
 * processors added before the call. The built request keeps the builder's list itself, not a copy.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;

import java.util.ArrayList;
import java.util.List;

public class AddPaymentMethodRequest extends AddPaymentMethodRequestBody {

    public static class Builder {

        private PaymentMethod.Type type;
        private List<PaymentProcessor> paymentProcessors = new ArrayList<>();
        private String countryCode;
        private String zipCode;

        /**
         * Appends with no checks, so duplicates and null are kept. A null entry makes a later
         * setToken or setShopperReference call throw NullPointerException at getType.
         */
        public Builder addPaymentProcessor(PaymentProcessor paymentProcessor) {
            paymentProcessors.add(paymentProcessor);
            return this;
        }

        /**
         * Ignores a null list; otherwise appends every element in order.
         */
        public Builder addPaymentProcessors(List<PaymentProcessor> paymentProcessors) {
            if (paymentProcessors != null) {
                this.paymentProcessors.addAll(paymentProcessors);
            }
            return this;
        }

        /**
         * Uses the same matching as setToken but writes the shopper reference instead of the
         * token.
         */
        public Builder setShopperReference(String shopperReference,
                                           PaymentProcessorType paymentProcessor
        ) {
            for (PaymentProcessor processor : paymentProcessors) {
                if (processor.getType() == paymentProcessor) {
                    processor.getProperties().setShopperReference(shopperReference);
                }
            }

            return this;
        }

        /**
         * Compares each processor's type with == and sets the token on every match. For example,
         * with processors of types A, B, A, setToken(t, A) updates the first and third. If nothing
         * matches, the list is unchanged. The PaymentProcessor objects the caller passed in are
         * changed in place.
         */
        public Builder setToken(String token, PaymentProcessorType type) {
            for (PaymentProcessor processor : paymentProcessors) {
                if (processor.getType() == type) {
                    processor.getProperties().setToken(token);
                }
            }

            return this;
        }

        public AddPaymentMethodRequest build() {
            return new AddPaymentMethodRequest(this);
        }

        public Builder setBillingCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder setBillingZipCode(String zipCode) {
            this.zipCode = zipCode;
            return this;
        }

        public Builder setPaymentMethodType(PaymentMethod.Type paymentMethodType) {
            type = paymentMethodType;
            return this;
        }
    }

    @SerializedName("payment_method_id")
    private PaymentMethod.Type id;
    @SerializedName("payment_processors")
    private List<PaymentProcessor> processors;
    @SerializedName("billing_country_code")
    private String billingCountryCode;
    @SerializedName("billing_zip_code")
    private String billingZipCode;

    private AddPaymentMethodRequest(Builder builder) {
        id = builder.type;
        processors = builder.paymentProcessors;
        billingCountryCode = builder.countryCode;
        billingZipCode = builder.zipCode;
    }

    public List<PaymentProcessor> getPaymentProcessors() {
        return processors;
    }

}
