/*
 * Holds the coordinates, singular point id and optional in-advance date for a delivery time
 * request. The coordinates go out under their own field names, and the others under
 * singular_point_id and in_advance_date.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;

public class DeliveryTimeRequestBody extends RequestBody {


    private double latitude;
    private double longitude;
    @SerializedName("singular_point_id")
    private int singularPointId;
    @SerializedName("in_advance_date")
    private String inAdvanceDate;

    /**
     * The in-advance date is not a constructor argument; setInAdvanceDate sets it separately,
     * otherwise it stays null.
     */
    public DeliveryTimeRequestBody(int singularPointId, double latitude , double longitude) {

        this.singularPointId = singularPointId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * The no-argument form leaves the coordinates at 0.0, the id at 0 and the date null until the
     * setters run.
     */
    public DeliveryTimeRequestBody() {
    }

    public String getInAdvanceDate() {
        return inAdvanceDate;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getSingularPointId() {
        return singularPointId;
    }

    public void setInAdvanceDate(String inAdvanceDate) {
        this.inAdvanceDate = inAdvanceDate;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSingularPointId(int singularPointId) {
        this.singularPointId = singularPointId;
    }
}
