/*
 * Search body that holds both coordinates as preformatted strings rather than numbers, so the JSON
 * carries exactly the text built in the constructor.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import java.util.Locale;

/**
 * Venues where a discount can be used, searched around a point.
 */
public class DiscountVenuesRequestBody extends RequestBody {

    private String latitude;
    private String longitude;

    /**
     * Longitude first. Both are sent with 7 decimals and a dot, whatever the device locale.
     */
    public DiscountVenuesRequestBody(double longitude, double latitude) {
        // For example, 13.4049542187 becomes "13.4049542", rounded to seven places.
        this.longitude = String.format(Locale.ENGLISH, "%.7f", longitude);
        this.latitude = String.format(Locale.ENGLISH, "%.7f", latitude);
    }
}
