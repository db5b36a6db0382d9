/*
 * Reads seven values of an initialized payment from data, each through its own getter with no
 * conversion.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.Action;
import com.dorrifen.sdk.models.InitAditionalInfo;

import java.util.List;

/**
 * An initialized (or authorized) payment: the hash the order is created with, the processor,
 * what the processor asks for next, and how long to poll for its webhook.
 */
public class PostInitPaymentResponse extends BaseResponse<PostInitPaymentResponse> {

    @SerializedName("init_hash")
    private String initHash;

    /**
     * A primitive int, so a missing key reads as 0 rather than null.
     */
    @SerializedName("payment_processor_type_id")
    private int paymentProcessorTypeId;

    @SerializedName("additional_info")
    private InitAditionalInfo additionalInfo;

    /**
     * The actions the processor asks for next, as a list; it is null when the key is absent.
     */
    @SerializedName("actions")
    private List<Action> actions;

    /**
     * Primitive boolean; it is false when the key is absent.
     */
    @SerializedName("is_webhooks_allowed")
    private boolean webhooksAllowed;

    /**
     * This value and pollingInterval are primitive ints read as sent, with no range check; a
     * missing key reads as 0.
     */
    @SerializedName("expiration_time_in_seconds")
    private int expirationTimeInSeconds;

    @SerializedName("polling_interval")
    private int pollingInterval;

    public String getInitHash() {
        return data.initHash;
    }

    public int getPaymentProcessorTypeId() {
        return data.paymentProcessorTypeId;
    }

    public InitAditionalInfo getAdditionalInfo() {
        return data.additionalInfo;
    }

    public List<Action> getActions() {
        return data.actions;
    }

    public boolean isWebhooksAllowed() {
        return data.webhooksAllowed;
    }

    public int getExpirationTimeInSeconds() {
        return data.expirationTimeInSeconds;
    }

    public int getPollingInterval() {
        return data.pollingInterval;
    }
}
