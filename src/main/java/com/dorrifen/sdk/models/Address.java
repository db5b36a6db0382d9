/*
 * Gson model of an address result, with snake_case keys mapped through SerializedName. It is
 * read-only except for latitude and longitude, whose setters let the pin's position replace the
 * coordinates that were found.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * An address the address lookup found, from autocomplete or from coordinates. The screen turns it
 * into a DeliveryAddress, after moving the coordinates where the customer put the pin.
 */
public class Address {
    private String id;
    @SerializedName("street_name")
    private String streetName;
    @SerializedName("street_number")
    private String streetNumber;
    /**
     * Tells in which order the street number and street name are written.
     */
    @SerializedName("is_number_first")
    private boolean isNumberFirst;
    private String place;
    private String locality;
    @SerializedName("administrative_area")
    private String administrativeArea;
    private String postcode;
    private String country;
    /**
     * Boxed, so a missing coordinate stays null rather than 0; callers must check for null before
     * unboxing.
     */
    private Double latitude;
    private Double longitude;
    @SerializedName("is_custom")
    private boolean isCustom;

    public String getId() {
        return id;
    }

    public String getStreetName() {
        return streetName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public boolean isNumberFirst() {
        return isNumberFirst;
    }

    public String getPlace() {
        return place;
    }

    public String getLocality() {
        return locality;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getCountry() {
        return country;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public boolean isCustom() {
        return isCustom;
    }
}
