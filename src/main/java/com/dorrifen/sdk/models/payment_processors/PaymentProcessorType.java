/*
 * Lists the payment processors by numeric id, which Gson matches through SerializedName and
 * getTypeId returns as an int.
 */
package com.dorrifen.sdk.models.payment_processors;

import com.google.gson.annotations.SerializedName;

/**
 * Payment processors a brand can use. Gson maps the JSON type id to them; getTypeId gives the same
 * id, which the backend also sends as a plain number.
 */
public enum PaymentProcessorType {
    @SerializedName("1")
    ADYEN(1),
    @SerializedName("2")
    BRAINTREE(2),
    @SerializedName("3")
    MENUPAY(3),
    @SerializedName("4")
    CHECKOUT(4),
    @SerializedName("5")
    AURUS(5),
    @SerializedName("6")
    CCV(6),
    @SerializedName("7")
    COMPUTOP(7),
    @SerializedName("8")
    CYBERSOURCE(8),
    @SerializedName("9")
    FIRSTDATA(9),
    @SerializedName("10")
    POWERTRANZ(10),
    @SerializedName("11")
    PAYSTACK(11),
    @SerializedName("12")
    GIFT_CARD(12);

    /**
     * Equal to the SerializedName value of the same constant, e.g. GIFT_CARD is "12" in JSON and
     * 12 here; change both together.
     */
    private final int typeId;

    PaymentProcessorType(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
