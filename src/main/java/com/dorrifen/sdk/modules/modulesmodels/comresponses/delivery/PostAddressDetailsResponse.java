/*
 * Gson model of the address-details answer, read from BaseResponse's nested data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.models.Address;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * The full address for an autocomplete suggestion or a point on the map.
 */
public class PostAddressDetailsResponse extends BaseResponse<PostAddressDetailsResponse> {

    @SerializedName("address")
    private Address address;

    /**
     * Null when data has no address key.
     */
    public Address getAddress() {
        return data.address;
    }
}
