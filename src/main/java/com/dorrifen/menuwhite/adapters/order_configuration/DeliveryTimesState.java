/*
 * Lists the outcomes of looking up delivery times, each carrying a list of times and a selected
 * date.
 */
package com.dorrifen.menuwhite.adapters.order_configuration;

import java.util.Date;
import java.util.List;

/**
 * Each constant is a single shared instance, so times or a date set on it are seen everywhere that
 * constant is used until they are set again.
 */
public enum DeliveryTimesState {
    NO_VENUES_WITH_MESSAGE,
    NO_VENUES_WITHOUT_MESSAGE,
    VENUES_AVAILABLE,
    DELIVERY_CLOSED,
    NO_SCHEDULED_ORDER;

    private List<Date> deliveryTimes;
    private Date selectedDate;

    public List<Date> getDeliveryTimes() {
        return deliveryTimes;
    }

    public Date getSelectedDate() {
        return selectedDate;
    }

    public void setDeliveryTimes(List<Date> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public void setSelectedDate(Date selectedDate) {
        this.selectedDate = selectedDate;
    }
}
