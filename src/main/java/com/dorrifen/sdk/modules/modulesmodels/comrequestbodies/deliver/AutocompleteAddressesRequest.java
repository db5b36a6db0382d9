/*
 * Bundles the typed text, a results page number and an optional customer location into one
 * autocomplete request body.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.CustomerLocation;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

/**
 * Address suggestions for typed text, near the customer when their location is known (null
 * otherwise, and then left out).
 */
public class AutocompleteAddressesRequest extends RequestBody {

    private String input;
    /**
     * A primitive int, so it is always present in the body, even when it is 0.
     */
    private int page;
    /**
     * Sent under the key customer_location.
     */
    @SerializedName("customer_location")
    private CustomerLocation customerLocation;

    public AutocompleteAddressesRequest(String input, int page, CustomerLocation customerLocation) {
        this.input = input;
        this.page = page;
        this.customerLocation = customerLocation;
    }
}
