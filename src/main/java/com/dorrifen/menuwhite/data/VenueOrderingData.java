/*
 * Groups a venue, its directory type, a discount and a delivery address, with an optional delivery
 * promise. All are fixed at construction through one of two constructors. No setters exist and
 * nothing is null-checked.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.Venue;

public class VenueOrderingData {

    private DeliveryAddress deliveryAddress;
    private DeliveryPromise deliveryPromise;
    private Discount discount;
    private DirectoryType directoryType;
    private Venue venue;

    /**
     * This constructor leaves deliveryPromise null; getDeliveryPromise then returns null.
     */
    public VenueOrderingData(Venue venue, DirectoryType directoryType, Discount discount, DeliveryAddress deliveryAddress) {
        this.venue = venue;
        this.directoryType = directoryType;
        this.discount = discount;
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Sets the same four values as the other constructor, plus the promise.
     */
    public VenueOrderingData(Venue venue, DirectoryType directoryType, Discount discount, DeliveryAddress deliveryAddress, DeliveryPromise deliveryPromise) {
        this.venue = venue;
        this.directoryType = directoryType;
        this.discount = discount;
        this.deliveryAddress = deliveryAddress;
        this.deliveryPromise = deliveryPromise;
    }

    public DeliveryAddress getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Returns null when the four-argument constructor was used.
     */
    public DeliveryPromise getDeliveryPromise() {
        return deliveryPromise;
    }

    public DirectoryType getDirectoryType() {
        return directoryType;
    }

    public Discount getDiscount() {
        return discount;
    }

    public Venue getVenue() {
        return venue;
    }
}
