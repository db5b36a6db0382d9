/*
 * Body of three strings fixed at construction. Brand and model travel together as one free-text
 * value under brand_and_model, while color keeps its plain field name. No value is checked or
 * normalised, so the format is whatever the caller passes.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

/**
 * A vehicle of the customer, for curbside pickup.
 */
public class SaveCustomerVehicleRequestBody extends RequestBody {

    @SerializedName("brand_and_model")
    private String brandAndModel;
    private String color;
    @SerializedName("license_plate_number")
    private String licensePlateNumber;

    public SaveCustomerVehicleRequestBody(String brandAndModel, String color, String licensePlateNumber) {
        this.brandAndModel = brandAndModel;
        this.color = color;
        this.licensePlateNumber = licensePlateNumber;
    }
}
