/*
 * Holds a venue id and its discount, fixed at construction; the discount is stored unchecked and
 * may be null.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.Discount;

public class VenueInfoData {

    private int venueId;
    private Discount discount;

    public VenueInfoData(int venueId, Discount discount) {
        this.venueId = venueId;
        this.discount = discount;
    }

    public Discount getDiscount() {
        return discount;
    }

    public int getVenueId() {
        return venueId;
    }
}
