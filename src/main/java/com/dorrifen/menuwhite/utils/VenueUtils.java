package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Delivery promises of a delivery venue.
 */
public class VenueUtils {

    private VenueUtils() {
    }

    public static boolean isPromiseAvailable(DeliveryVenue deliveryVenue) {
        return deliveryVenue != null && deliveryVenue.getDeliveryPromise() != null
                && deliveryVenue.getDeliveryPromise().getEstimatedDeliveryTime() != null;
    }

    /**
     * Minutes from now until the promised delivery time; 0 once it has passed.
     */
    public static long getDeliveryPromiseInMinutes(DeliveryVenue deliveryVenue) {
        DeliveryPromise promise = deliveryVenue.getDeliveryPromise();
        long millis = promise.getEstimatedTime().getTime() - new Date().getTime();
        return Math.max(0, TimeUnit.MILLISECONDS.toMinutes(millis));
    }
}
