/*
 * Builds venues from JSON with one shift on every weekday and checks isOpen at the current moment.
 * Each test computes a UTC offset at which the venue's clock reads a chosen hour right now. It
 * then sets the JVM default zone, either to that offset or to one eight hours behind it, and
 * builds the venue with that offset. restoreZone puts back the zone captured when the test
 * instance was created, so the zone a test sets does not reach later tests.
 */
package com.dorrifen.sdk.models;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorrifen.sdk.utils.DateUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Venue opening hours: the venue's shifts (type 2, every day) against the current time at the
 * venue. The device and venue zones are picked so that the venue's local time is a known hour.
 */
@RunWith(RobolectricTestRunner.class)
public class VenueTest {
    /**
     * Captured when the instance is created, before any test has changed the default zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void isOpenDuringItsShiftOnly() {
        String offset = offsetWhereItIsNow(12);
        // Device and venue share the offset here, so both agree on the date and on the hour.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + offset));

        // At about 12:00, 09:00 to 17:00 covers the moment, while 14:00 to 18:00 has not begun.
        assertTrue(venue(offset, "09:00", "17:00").isOpen());
        assertFalse(venue(offset, "14:00", "18:00").isOpen());
    }

    @Test
    public void isOpenInAnOvernightShiftThatStartedYesterday() {
        String offset = offsetWhereItIsNow(12);
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + offset));

        // 20:00 to 13:00 crosses midnight. At 12:00 the shift that began at 20:00 the previous day
        // is still running.
        assertTrue(venue(offset, "20:00", "13:00").isOpen());
    }

    @Test
    public void isClosedAfterAnOvernightShiftEnded() {
        // 06:00 at the venue, while the device's own date is still the day before (22:00).
        String offset = offsetWhereItIsNow(6);
        // Eight hours behind the venue's 06:00 puts the device at 22:00.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + shift(offset, -8)));

        // The device's 22:00 would fall inside 11:00 to 02:00, but at the venue that shift ended
        // at 02:00, so the answer must come from the venue's clock.
        assertFalse(venue(offset, "11:00", "02:00").isOpen());
    }

    private static Venue venue(String offset, String timeFrom, String timeTo) {
        String json = "{\"timezone\":{\"offset\":\"" + offset + "\"},\"serving_times\":[{\"type_id\":2,"
                + "\"days\":[0,1,2,3,4,5,6],\"time_from\":\"" + timeFrom + "\",\"time_to\":\"" + timeTo + "\"}]}";
        Venue venue = new Gson().fromJson(json, Venue.class);
        // Stamps the venue with the current UTC date before isOpen is asked.
        venue.setServerDate(DateUtils.getCurrentUTCDate());
        return venue;
    }

    /** The UTC offset, between -06:00 and +18:00, at which it is now hour:mm with mm under 1. */
    private static String offsetWhereItIsNow(int hour) {
        // Minutes since UTC midnight, from 0 to 1439.
        int utcMinute = (int) ((System.currentTimeMillis() / 60000) % 1440);
        // Example: hour 12 at 15:00 UTC (utcMinute 900) gives 720 - 900 + 360 = 180, floorMod
        // keeps 180, and minus 360 gives -180, which is "-03:00". Shifting by 360 before floorMod
        // and back after keeps results from -06:00 upward instead of 00:00 upward.
        return format(Math.floorMod(hour * 60 - utcMinute + 360, 1440) - 360);
    }

    private static String shift(String offset, int hours) {
        int sign = offset.startsWith("-") ? -1 : 1;
        // Reads "+HH:MM" by position, skipping the colon. For example, "-03:00" gives -1 × (3 × 60
        // + 0) = -180.
        int minutes = sign * (Integer.parseInt(offset.substring(1, 3)) * 60 + Integer.parseInt(offset.substring(4)));
        // For example, shift("-03:00", -8) is -180 - 480 = -660, which formats as "-11:00".
        return format(minutes + hours * 60);
    }

    private static String format(int minutes) {
        // The sign is chosen once and both fields come from the absolute value, so -180 prints as
        // "-03:00" and 0 as "+00:00".
        return String.format(Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
