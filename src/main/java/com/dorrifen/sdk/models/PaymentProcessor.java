/*
 * Describes a payment processor entry parsed from JSON, with public fields for its id, type,
 * properties and additional info. As a PaymentProcessorCallback it supplies fixed behaviour:
 * status is always SUCCESS, tokenize does nothing and getRequestPaymentProcessor returns null.
 */
package com.dorrifen.sdk.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorCallback;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorStatus;
import com.dorrifen.sdk.models.payment_processors.PaymentProcessorType;

import java.util.concurrent.CountDownLatch;

public class PaymentProcessor implements PaymentProcessorCallback {
    public static final String APPROVAL_URL = "approval_url";
    public static final String INTENT_SUCCESS = "intent_isSuccess";

    /**
     * These fields are public, so Gson and callers can set them directly as well as through the
     * setters.
     */
    @SerializedName("additional_info")
    public AdditionalInfo additionalInfo;
    public int id;
    public PPProperties properties;
    @SerializedName("type_id")
    public PaymentProcessorType type;

    @Override public PaymentProcessorStatus getStatus() {
        return PaymentProcessorStatus.SUCCESS;
    }

    @Override public void tokenize(Context trigger,
            CreditCard card,
            CountDownLatch latch) {
    }

    public int getId() {
        return id;
    }

    public PPProperties getProperties() {
        return properties;
    }

    /**
     * Always null here; callers of this class must handle a null processor.
     */
    @Override public PaymentProcessor getRequestPaymentProcessor() {
        return null;
    }

    public PaymentProcessorType getType() {
        return type;
    }

    public void setAdditionalInfo(AdditionalInfo additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProperties(PPProperties properties) {
        this.properties = properties;
    }

    public void setType(PaymentProcessorType type) {
        this.type = type;
    }
}
