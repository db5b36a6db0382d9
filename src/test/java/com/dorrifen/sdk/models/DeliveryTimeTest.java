/*
 * Parses a delivery promise with Gson and checks that its estimate, a single instant, formats as
 * different clock times depending on the zone applied to it, while its ISO 8601 form stays in UTC.
 */
package com.dorrifen.sdk.models;

import static org.junit.Assert.assertEquals;

import com.dorrifen.sdk.utils.DateUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.Locale;

/** A delivery promise's estimate, shown as the venue's local time. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeTest {

    @Test
    public void promisedTimeIsShownInTheVenueTimeZone() {
        DeliveryPromise promise = new Gson().fromJson(
                "{\"store_id\":7,\"estimated_delivery_time\":\"2024-05-01T18:45:00.250+02:00\"}", DeliveryPromise.class);
        Date estimate = promise.getEstimatedTime();

        // 18:45 at +02:00 is 16:45 UTC, which is what the plain formatting is expected to show.
        assertEquals("16:45", DateUtils.dateToTimeString(estimate));
        assertEquals("13:45", DateUtils.dateToTimeString(DateUtils.getDateWithTimezone("-03:00", estimate)));
        // A region name works as well as a numeric offset: 11:45 is five hours behind 16:45.
        assertEquals("11:45", DateUtils.dateToTimeString(DateUtils.getDateWithTimezone("America/Bogota", estimate)));
        // The .250 fraction survives parsing, and the instant is written in UTC with a Z suffix.
        assertEquals("2024-05-01T16:45:00.250Z", DateUtils.getISO8601StringForDate(estimate, Locale.US));
    }
}
