/*
 * Exposes five parts of the init-application data, each through its own getter that returns the
 * deserialized value without copying.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.AllowedPaymentMethod;
import com.dorrifen.sdk.models.Brand;
import com.dorrifen.sdk.models.Country;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PaymentProcessor;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of init-application: the brand, its country, the order types it offers, its payment
 * processors and the payment methods it allows.
 */
public class InitApplicationResponse extends BaseResponse<InitApplicationResponse> {

    @SerializedName("brand")
    private Brand brand;

    @SerializedName("country")
    private Country country;

    /**
     * Held as OrderType.Type values, not OrderType objects, so it lists which types are offered
     * without further detail.
     */
    @SerializedName("order_types")
    private OrderType.Type[] orderTypes;

    /**
     * Named paymentProcessorTypes, though its elements are full PaymentProcessor objects from the
     * payment_processors key.
     */
    @SerializedName("payment_processors")
    private List<PaymentProcessor> paymentProcessorTypes;

    /**
     * An array, unlike the processor list; each AllowedPaymentMethod comes from
     * allowed_payment_methods.
     */
    @SerializedName("allowed_payment_methods")
    private AllowedPaymentMethod[] allowedPaymentMethods;

    public Brand getBrand() {
        return data.brand;
    }

    public Country getCountry() {
        return data.country;
    }

    public OrderType.Type[] getOrderTypes() {
        return data.orderTypes;
    }

    public List<PaymentProcessor> getPaymentProcessorTypes() {
        return data.paymentProcessorTypes;
    }

    public AllowedPaymentMethod[] getAllowedPaymentMethods() {
        return data.allowedPaymentMethods;
    }
}
