/*
 * Describes a payment method added through a processor proxy, with an optional billing country and
 * zip, under snake_case keys. It can be created in one step from a type and a proxy, or created
 * empty and then filled through the setters.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.PaymentMethod;
import com.dorrifen.sdk.models.PaymentProcessorProxy;

public class AddSpreedlyPaymentMethod extends AddPaymentMethodRequestBody {

    @SerializedName("payment_method_id")
    private PaymentMethod.Type paymentMethodId;
    @SerializedName("payment_processor_proxy")
    private PaymentProcessorProxy paymentProcessorProxy;
    @SerializedName("billing_country_code")
    private String billingCountryCode;
    @SerializedName("billing_zip_code")
    private String billingZipCode;

    public AddSpreedlyPaymentMethod(PaymentMethod.Type paymentMethodType,
                                    PaymentProcessorProxy paymentProcessorProxy
    ) {
        paymentMethodId = paymentMethodType;
        this.paymentProcessorProxy = paymentProcessorProxy;
    }

    /**
     * Leaves every field null until the setters run.
     */
    public AddSpreedlyPaymentMethod() {
    }

    public PaymentMethod.Type getPaymentMethodType() {
        return paymentMethodId;
    }

    public PaymentProcessorProxy getPaymentProcessorProxy() {
        return paymentProcessorProxy;
    }

    /**
     * The billing fields have setters only; nothing in this class reads them back.
     */
    public void setBillingCountryCode(String billingCountryCode) {
        this.billingCountryCode = billingCountryCode;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public void setPaymentMethodType(PaymentMethod.Type paymentMethodType) {
        paymentMethodId = paymentMethodType;
    }

    public void setPaymentProcessorProxy(PaymentProcessorProxy paymentProcessorProxy) {
        this.paymentProcessorProxy = paymentProcessorProxy;
    }
}
