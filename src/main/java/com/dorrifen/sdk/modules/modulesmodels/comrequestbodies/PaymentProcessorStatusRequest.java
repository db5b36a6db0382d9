/*
 * Asks for a processor status by payment method type and venue. Both values are optional and are
 * set only through the setters after the implicit no-argument constructor.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.PaymentMethod;

public class PaymentProcessorStatusRequest extends RequestBody {

    @SerializedName("payment_method_type_id")
    private PaymentMethod.Type paymentMethodTypeId;

    /**
     * Uses a boxed Integer so the venue can stay null and, under default Gson settings, be left
     * out of the JSON instead of being sent as 0.
     */
    @SerializedName("venue_id")
    private Integer venueId;

    public PaymentMethod.Type getPaymentMethodTypeId() {
        return paymentMethodTypeId;
    }

    public Integer getVenueId() {
        return venueId;
    }

    public void setPaymentMethodTypeId(PaymentMethod.Type paymentMethodTypeId) {
        this.paymentMethodTypeId = paymentMethodTypeId;
    }

    public void setVenueId(Integer venueId) {
        this.venueId = venueId;
    }
}
