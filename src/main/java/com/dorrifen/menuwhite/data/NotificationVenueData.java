/*
 * Holds two separate groups of facts, each filled by its own constructor. One group covers a
 * venue's open, closing-soon and delivery state with the current order type. The other covers item
 * availability, with validity, advance delivery and a combo-or-coupon flag. No setters exist, so
 * fields outside the group a constructor fills keep their defaults. Object fields stay null and
 * primitive flags stay false.
 */
package com.dorrifen.menuwhite.data;

import com.dorrifen.sdk.models.ItemValid;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;

public class NotificationVenueData {

    private Venue venue;
    private boolean isVenueClosingSoon;
    /**
     * Boxed so it can be null, which is a third state beside true and false. Either constructor
     * may store null here.
     */
    private Boolean isDeliveringNow;
    private OrderType currentOrderType;
    private boolean isDeliveryLater;
    private boolean isFoodspotOpen;
    private boolean isDisabledDeliveryPromise;
    private boolean isOrderingInAdvance;

    // Item availability fields
    private boolean isComboOrCouponItem;
    private ItemValid itemValid;
    /**
     * Boxed like isDeliveringNow. It stays null after the venue constructor and the no-arg
     * constructor.
     */
    private Boolean isDeliveryAdvanced;

    /**
     * Leaves every field at its default: objects null, booleans false.
     */
    public NotificationVenueData() {
    }

    /**
     * Constructor for item availability data
     */
    public NotificationVenueData(Boolean deliveringNow, ItemValid itemValid, Boolean isDeliveryAdvanced, boolean isDisabledDeliveryPromise, boolean isComboOrCouponItem) {
        // Sets only the item-availability fields plus the shared delivering-now and
        // delivery-promise flags. venue and currentOrderType stay null, and the other venue flags
        // stay false.
        isDeliveringNow = deliveringNow;
        this.itemValid = itemValid;
        this.isDeliveryAdvanced = isDeliveryAdvanced;
        this.isDisabledDeliveryPromise = isDisabledDeliveryPromise;
        this.isComboOrCouponItem = isComboOrCouponItem;
    }

    /**
     * Constructor for venue notification data
     */
    public NotificationVenueData(Venue venue, boolean isVenueClosingSoon, Boolean isDeliveringNow, OrderType currentOrderType, boolean isDeliveryLater, boolean isFoodspotOpen, boolean isDisabledDeliveryPromise, boolean isOrderingInAdvance) {
        // Leaves itemValid and isDeliveryAdvanced null and isComboOrCouponItem false.
        this.venue = venue;
        this.isVenueClosingSoon = isVenueClosingSoon;
        this.isDeliveringNow = isDeliveringNow;
        this.currentOrderType = currentOrderType;
        this.isDeliveryLater = isDeliveryLater;
        this.isFoodspotOpen = isFoodspotOpen;
        this.isDisabledDeliveryPromise = isDisabledDeliveryPromise;
        this.isOrderingInAdvance = isOrderingInAdvance;
    }

    public OrderType getCurrentOrderType() {
        return currentOrderType;
    }

    public ItemValid getItemValid() {
        return itemValid;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean isComboOrCouponItem() {
        return isComboOrCouponItem;
    }

    /**
     * Returns the boxed value as stored. Unboxing a null result straight into a boolean throws
     * NullPointerException.
     */
    public Boolean isDeliveringNow() {
        return isDeliveringNow;
    }

    public Boolean isDeliveryAdvanced() {
        return isDeliveryAdvanced;
    }

    public boolean isDeliveryLater() {
        return isDeliveryLater;
    }

    public boolean isDisabledDeliveryPromise() {
        return isDisabledDeliveryPromise;
    }

    public boolean isFoodspotOpen() {
        return isFoodspotOpen;
    }

    public boolean isOrderingInAdvance() {
        return isOrderingInAdvance;
    }

    public boolean isVenueClosingSoon() {
        return isVenueClosingSoon;
    }
}
