/*
 * Holds the backend's setup data for one payment processor, filled by Gson from JSON and read
 * through getters.
 */
package com.dorrifen.sdk.models.payment_processors;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.Action;
import com.dorrifen.sdk.models.AdditionalInfo;
import com.dorrifen.sdk.models.gift_cards.BinRange;

import java.util.List;

/**
 * What the backend generates for one payment processor before a card is added: the processor's
 * id and type, a token or an approval URL, the keys and URLs the processor needs, and for gift
 * cards the BIN ranges.
 */
public class PaymentToken {
    @SerializedName("pp_id")
    private int ppId;
    /**
     * Gson turns the type_id value into a constant through PaymentProcessorType's SerializedName
     * values.
     */
    @SerializedName("type_id")
    private PaymentProcessorType paymentProcessorType;
    private String token;
    @SerializedName("approval_url")
    private String approvalUrl;
    /**
     * Public, unlike the other fields, so it can also be read or replaced without the getter.
     */
    @SerializedName("additional_info")
    public AdditionalInfo additionalInfo;
    /**
     * actions and binRanges stay null, not empty, when the JSON leaves them out, since they have
     * no initial value.
     */
    private List<Action> actions;
    @SerializedName("bin_ranges")
    private List<BinRange> binRanges;

    public int getPpId() {
        return ppId;
    }

    public PaymentProcessorType getPaymentProcessorType() {
        return paymentProcessorType;
    }

    public String getToken() {
        return token;
    }

    public String getApprovalUrl() {
        return approvalUrl;
    }

    public AdditionalInfo getAdditionalInfo() {
        return additionalInfo;
    }

    public List<Action> getActions() {
        return actions;
    }

    public List<BinRange> getBinRanges() {
        return binRanges;
    }
}
