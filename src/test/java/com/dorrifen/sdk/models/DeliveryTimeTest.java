package com.dorrifen.sdk.models;

import static org.junit.Assert.assertEquals;

import com.dorrifen.sdk.utils.DateUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** A delivery promise's estimate, shown as the venue's local time. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeTest {

    @Test
    public void promisedTimeIsShownInTheVenueTimeZone() {
        DeliveryPromise promise = new Gson().fromJson(
                "{\"store_id\":7,\"estimated_delivery_time\":\"2024-05-01T18:45:00.250+02:00\"}", DeliveryPromise.class);
        PickupTime deliveryTime = new PickupTime(promise.getEstimatedTime());

        assertEquals("16:45", DateUtils.dateToTimeString(deliveryTime.getDate()));
        assertEquals("13:45", DateUtils.dateToTimeString(deliveryTime.getDateWithTimezone("-03:00")));
        assertEquals("11:45", DateUtils.dateToTimeString(deliveryTime.getDateWithTimezone("America/Bogota")));
        assertEquals("2024-05-01T16:45:00.250Z", DateUtils.getISO8601StringForDate(deliveryTime.getDate(), Locale.US));
    }
}
