/*
 * Maps the promises array onto a list named deliveryPromise and reads it from data; each element
 * is one DeliveryPromise, so the singular name covers a whole list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.DeliveryPromise;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Delivery promises (estimated delivery times), one per store asked for.
 */
public class DeliveryPromiseResponse extends BaseResponse<DeliveryPromiseResponse> {

    @SerializedName("promises")
    private List<DeliveryPromise> deliveryPromise;

    public List<DeliveryPromise> getDeliveryPromise() {
        return data.deliveryPromise;
    }
}
