/*
 * Holds a vehicle record that Gson fills from snake_case JSON keys or callers fill through
 * setters, and formats a short description from two of its fields.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class Vehicle {

    @SerializedName("id")
    private long id;

    @SerializedName("brand_and_model")
    private String brandModel;

    @SerializedName("color")
    private String color;

    /**
     * A primitive, so it stays 0 when the JSON has no "customer_account_id".
     */
    @SerializedName("customer_account_id")
    private long customerAccountId;

    @SerializedName("license_plate_number")
    private String licensePlateNumber;

    //region setters
    public void setBrandModel(final String brandModel) {
        this.brandModel = brandModel;
    }

    public void setColor(final String color) {
        this.color = color;
    }

    public void setCustomerAccountId(final long customerAccountId) {
        this.customerAccountId = customerAccountId;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public void setLicensePlateNumber(final String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }
    //endregion

    public String getInfo() {
        // Joins color and brandModel with one space. A null field prints as "null", so color "red"
        // with no brandModel gives "red null".
        return String.format("%s %s", this.color, this.brandModel);
    }

    //region getters

    public String getBrandModel() {
        return this.brandModel;
    }

    public String getColor() {
        return this.color;
    }

    public long getCustomerAccountId() {
        return this.customerAccountId;
    }

    public long getId() {
        return this.id;
    }

    public String getLicensePlateNumber() {
        return this.licensePlateNumber;
    }
    //endregion
}
