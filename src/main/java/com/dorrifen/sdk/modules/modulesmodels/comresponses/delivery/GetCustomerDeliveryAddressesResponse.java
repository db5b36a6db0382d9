/*
 * Gson model of the saved-addresses answer; the list is read from the data object BaseResponse
 * carries.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's saved delivery addresses.
 */
public class GetCustomerDeliveryAddressesResponse extends BaseResponse<GetCustomerDeliveryAddressesResponse> {

    @SerializedName("delivery_addresses")
    private List<DeliveryAddress> deliveryAddresses;

    /**
     * Returns data's list as parsed, null when the delivery_addresses key is missing.
     */
    public List<DeliveryAddress> getDeliveryAddresses() {
        return data.deliveryAddresses;
    }
}
