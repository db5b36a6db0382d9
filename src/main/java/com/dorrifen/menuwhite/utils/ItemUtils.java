/*
 * Decides whether a menu item may be added to the cart and returns an ItemValid verdict the caller
 * acts on.
 */
package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.ItemValid;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.models.items.ItemInterface;

/**
 * Whether a menu item can go into the cart now.
 */
public class ItemUtils {

    private ItemUtils() {
    }

    /**
     * An item the venue does not serve now (outside its serving times) cannot be added; the
     * venue, order type and timing state are the context of the check.
     */
    public static ItemValid validForAddToCart(ItemInterface item, Venue venue, OrderType orderType,
                                              boolean isVenueClosingSoon, boolean isDeliverLater,
                                              boolean isFoodspotOpen, boolean isOrderingInAdvance) {
        // A null item gets the same verdict as an item that is not served, so callers need not
        // check for null first.
        if (item == null || !item.isServed()) {
            return ItemValid.ITEM_IS_NOT_SERVED;
        }
        return ItemValid.ITEM_ALLOWED;
    }
}
