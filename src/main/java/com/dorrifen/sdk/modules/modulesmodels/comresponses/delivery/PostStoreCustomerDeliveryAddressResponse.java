/*
 * Parses the answer to saving or deleting a customer's delivery address, with the address the
 * backend returned.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The delivery address as saved (or deleted).
 */
public class PostStoreCustomerDeliveryAddressResponse extends BaseResponse<PostStoreCustomerDeliveryAddressResponse> {

    @SerializedName("delivery_address")
    private DeliveryAddress deliveryAddress;

    public DeliveryAddress getDeliveryAddress() {
        // Read from data, the nested instance that Gson fills from "delivery_address", not from
        // this object's own field.
        return data.deliveryAddress;
    }
}
