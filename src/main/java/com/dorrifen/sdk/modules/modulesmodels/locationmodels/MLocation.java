/*
 * Wraps a position, either as an Android Location or as raw latitude and longitude, together with
 * an optional ISO country code; the coordinate getters read the Location whenever one is set.
 */
package com.dorrifen.sdk.modules.modulesmodels.locationmodels;

import android.location.Location;

public class MLocation {

    /**
     * -1 marks an unset coordinate. With no Location, getLatitude and getLongitude report it as 0;
     * for example, new MLocation(null).getLatitude() returns 0.
     */
    private double latitude = -1;
    private double longitude = -1;
    private Location location;
    private String isoCountryCode;

    public MLocation(Location location, String isoCountryCode) {
        this.location = location;
        this.isoCountryCode = isoCountryCode;
    }

    public MLocation(Location location) {
        this.location = location;
    }

    public MLocation(double latitude, double longitude, String isoCountryCode) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.isoCountryCode = isoCountryCode;

        // Builds a Location from the given coordinates so the getters read from it, as they do for
        // instances made by the other constructors.
        this.location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
    }

    public double getLongitude() {
        return (location != null) ? location.getLongitude() : (longitude == -1) ? 0 : longitude;
    }

    public double getLatitude() {
        return (location != null) ? location.getLatitude() : (latitude == -1) ? 0 : latitude;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public Location getLocation() {
        return location;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
