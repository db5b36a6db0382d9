/*
 * Gson model of the answer to saving a vehicle, with the vehicle inside BaseResponse's data
 * object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Vehicle;
import com.google.gson.annotations.SerializedName;

/**
 * The vehicle as saved.
 */
public class SaveCustomerAccountVehicleResponse extends BaseResponse<SaveCustomerAccountVehicleResponse> {

    @SerializedName("vehicle")
    private Vehicle vehicle;

    /**
     * Null when the answer's data has no vehicle key.
     */
    public Vehicle getVehicle() {
        return data.vehicle;
    }
}
