/*
 * One-field body; eta is a double, so fractional minutes such as 2.5 pass through.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

/**
 * The customer's new estimated time of arrival at the venue, in minutes.
 */
public class ETARequestBody extends RequestBody {

    private double eta;

    public ETARequestBody(double eta) {
        this.eta = eta;
    }
}
