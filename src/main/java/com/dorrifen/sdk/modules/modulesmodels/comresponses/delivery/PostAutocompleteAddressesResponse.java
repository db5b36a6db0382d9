/*
 * Gson model of the autocomplete answer; both the provider name and the suggestions are read from
 * BaseResponse's data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.models.Address;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Address suggestions for typed text, and the name of the provider that made them.
 */
public class PostAutocompleteAddressesResponse extends BaseResponse<PostAutocompleteAddressesResponse> {

    @SerializedName("location_provider")
    private String locationProvider;

    @SerializedName("addresses")
    private List<Address> addresses;

    /**
     * Null when the answer names no location_provider.
     */
    public String getLocationProvider() {
        return data.locationProvider;
    }

    /**
     * Null, not empty, when the addresses key is absent.
     */
    public List<Address> getAddresses() {
        return data.addresses;
    }
}
