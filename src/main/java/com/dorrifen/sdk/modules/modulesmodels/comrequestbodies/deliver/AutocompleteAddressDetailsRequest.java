/*
 * Builds a details lookup body in one of two shapes, chosen by which constructor is called.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver;

import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;
import com.google.gson.annotations.SerializedName;

/**
 * Asks for the details of one autocomplete suggestion by its id, or of the address at a position
 * (null fields are left out).
 */
public class AutocompleteAddressDetailsRequest extends RequestBody {

    @SerializedName("address_id")
    private String addressId;
    /**
     * Boxed Double, so a body built from an id keeps latitude and longitude null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;

    public AutocompleteAddressDetailsRequest(String addressId) {
        this.addressId = addressId;
    }

    /**
     * The primitive doubles are boxed into the fields, and addressId stays null in this shape.
     */
    public AutocompleteAddressDetailsRequest(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
