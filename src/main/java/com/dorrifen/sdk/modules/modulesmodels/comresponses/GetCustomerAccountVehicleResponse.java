/*
 * Returns the list of Vehicle objects from the vehicles key of data; nothing is filtered or
 * copied, so callers get the deserialized list itself.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Vehicle;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's vehicles.
 */
public class GetCustomerAccountVehicleResponse extends BaseResponse<GetCustomerAccountVehicleResponse> {

    @SerializedName("vehicles")
    private List<Vehicle> vehicles;

    public List<Vehicle> getVehicles() {
        return data.vehicles;
    }
}
