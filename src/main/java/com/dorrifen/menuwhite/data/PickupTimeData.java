/*
 * Bundles an order-type description and notification body text, with an optional list of pick
 * times, all fixed at construction.
 */
package com.dorrifen.menuwhite.data;

import java.util.Date;
import java.util.List;

public class PickupTimeData {

    private List<Date> pickTimes;
    private String orderTypeDescription;
    private String notificationBodyText;

    public PickupTimeData(List<Date> pickTimes, String orderTypeDescription, String notificationBodyText) {
        // The list reference itself is stored, not a copy, so later changes by the caller show
        // through getPickTimes.
        this.pickTimes = pickTimes;
        this.orderTypeDescription = orderTypeDescription;
        this.notificationBodyText = notificationBodyText;
    }

    /**
     * This constructor leaves pickTimes null, so callers of getPickTimes must handle null as well
     * as an empty list.
     */
    public PickupTimeData(String orderTypeDescription, String notificationBodyText) {
        this.orderTypeDescription = orderTypeDescription;
        this.notificationBodyText = notificationBodyText;
    }

    public String getNotificationBodyText() {
        return notificationBodyText;
    }

    public String getOrderTypeDescription() {
        return orderTypeDescription;
    }

    public List<Date> getPickTimes() {
        return pickTimes;
    }
}
