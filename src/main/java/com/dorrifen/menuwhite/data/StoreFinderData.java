/*
 * Holds a venue list, a delivery-venue list and a directory type, fixed at construction, plus a
 * starting position. The getter never returns a negative starting position.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryType;
import com.dorrifen.sdk.models.DirectoryVenue;

import java.util.List;

public class StoreFinderData {

    private int initialPosition;
    private List<DirectoryVenue> venueList;
    private DirectoryType directoryType;
    private List<DeliveryVenue> deliveryVenues;

    public StoreFinderData(List<DirectoryVenue> venueList, DirectoryType directoryType, List<DeliveryVenue> deliveryVenues) {
        // The three-argument constructor always starts at position 0.
        this.initialPosition = 0;
        this.venueList = venueList;
        this.directoryType = directoryType;
        this.deliveryVenues = deliveryVenues;
    }

    /**
     * initialPosition is stored as given, even if negative; getInitialPosition corrects it on
     * read.
     */
    public StoreFinderData(List<DirectoryVenue> venueList, DirectoryType directoryType, List<DeliveryVenue> deliveryVenues, int initialPosition) {
        this.venueList = venueList;
        this.directoryType = directoryType;
        this.deliveryVenues = deliveryVenues;
        this.initialPosition = initialPosition;
    }

    public List<DeliveryVenue> getDeliveryVenues() {
        return deliveryVenues;
    }

    public DirectoryType getDirectoryType() {
        return directoryType;
    }

    public int getInitialPosition() {
        // Clamps negative values to zero: stored -3 gives 0 and stored 5 gives 5. There is no
        // upper bound, so a value past the end of venueList comes back unchanged.
        return initialPosition <= 0 ? 0 : initialPosition;
    }

    public List<DirectoryVenue> getVenueList() {
        return venueList;
    }
}
