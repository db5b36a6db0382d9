/*
 * Reads a delivery venue's promise and turns its ISO 8601 estimated delivery time into
 * availability and minutes remaining. Both public methods go through the private parser. A null
 * venue, a missing promise or an unreadable time therefore counts as no promise, and yields 0
 * minutes.
 */
package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.DeliveryPromise;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.utils.DateUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Helpers on venues: the dispatch service's delivery promise of a delivery venue.
 */
public class VenueUtils {

    private VenueUtils() {
    }

    /**
     * A promise counts only when it carries an estimated delivery time that can be read.
     */
    public static boolean isPromiseAvailable(DeliveryVenue deliveryVenue) {
        return getPromisedDate(deliveryVenue) != null;
    }

    /**
     * Minutes from now until the promised delivery time (0 once it has passed).
     */
    public static long getDeliveryPromiseInMinutes(DeliveryVenue deliveryVenue) {
        Date promised = getPromisedDate(deliveryVenue);
        if (promised == null) {
            return 0;
        }
        // Minutes are truncated, then floored at 0: a time 90 seconds ahead gives 1, and one
        // already past gives 0.
        return Math.max(0, TimeUnit.MILLISECONDS.toMinutes(promised.getTime() - System.currentTimeMillis()));
    }

    private static Date getPromisedDate(DeliveryVenue deliveryVenue) {
        DeliveryPromise promise = deliveryVenue != null ? deliveryVenue.getDeliveryPromise() : null;
        // The time is parsed again on every call; nothing is cached.
        return promise != null ? DateUtils.getDateForISO8601String(promise.getEstimatedDeliveryTime()) : null;
    }
}
