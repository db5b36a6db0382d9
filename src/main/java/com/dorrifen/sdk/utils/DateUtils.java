/*
 * Converts between the backend's UTC times, the device's and a venue's local times, reads and
 * writes ISO 8601 text, and formats dates for display. Parsing gives a UTC date.
 * getDateWithTimezoneOffset then shifts it by the offset that getOffsetMillis works out for that
 * instant, and the display formats read the shifted fields in the device's zone. Every formatter
 * is a new SimpleDateFormat per call, so no formatter is shared between threads. A null date gives
 * null or an empty string rather than an exception.
 */
package com.dorrifen.sdk.utils;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.DateTimeException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date conversions and formats. The backend's dates are UTC wall-clock times that are read into a
 * Date in the device's time zone, so a "UTC date" here is a Date whose device-zone fields show the
 * UTC time. A venue date is one whose fields show the venue's local time: it is the UTC date moved
 * by the venue's offset ("+02:00", "-0300", "UTC+2" or a zone id such as "America/Bogota").
 */
public class DateUtils {

    private static final String EMPTY = "";
    private static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String TIME_FORMAT = "HH:mm";
    private static final String DATE_NO_TIME_FORMAT = "yyyy-MM-dd";
    private static final String DATE_SHORT_FORMAT = "d MMM";
    private static final String DATE_LONG_FORMAT = "EEEE, d MMM";
    private static final String DATE_WITH_DAY_FORMAT = "EEE, d MMM";
    private static final String DATE_WITH_YEAR_FORMAT = "d MMM yyyy";

    private DateUtils() {
    }

    /**
     * Moves a UTC date to the local time of the given offset or zone. A null date gives null; an
     * empty or unknown offset leaves the date as it is.
     */
    public static Date getDateWithTimezone(String offsetOrZoneId, Date date) {
        return getDateWithTimezoneOffset(offsetOrZoneId, date, false);
    }

    /**
     * Moves a local time of the given offset or zone back to UTC; the reverse of
     * getDateWithTimezone.
     */
    public static Date getDateWithUTC(String offsetOrZoneId, Date date) {
        return getDateWithTimezoneOffset(offsetOrZoneId, date, true);
    }

    /**
     * Adds the offset to the date, or subtracts it when toUTC is set.
     */
    public static Date getDateWithTimezoneOffset(String offsetOrZoneId, Date date, boolean toUTC) {
        if (date == null) {
            return null;
        }
        // The offset is looked up at the date's own instant, so a zone id with daylight saving
        // gets the offset in force then. For example "+02:00" gives 7,200,000 ms: 10:00 becomes
        // 12:00, or 08:00 with toUTC.
        long offset = getOffsetMillis(offsetOrZoneId, date);
        return new Date(date.getTime() + (toUTC ? -offset : offset));
    }

    /**
     * The device's current offset from UTC, daylight saving included, e.g. "+02:00" ("Z" for UTC).
     */
    public static String getCurrentTimezoneFullOffset() {
        // getOffset includes daylight saving for this moment, and dividing by 1000 gives seconds.
        // For example 7,200,000 ms gives 7200, which gives "+02:00"; 0 gives "Z", the id
        // ZoneOffset uses for UTC.
        int offsetMillis = TimeZone.getDefault().getOffset(System.currentTimeMillis());
        return ZoneOffset.ofTotalSeconds(offsetMillis / 1000).getId();
    }

    /**
     * Now, as a UTC date.
     */
    public static Date getCurrentUTCDate() {
        long now = System.currentTimeMillis();
        // Subtracting the device's offset makes the device-zone fields show UTC: at 12:00 on a
        // +02:00 device the result reads 10:00.
        return new Date(now - TimeZone.getDefault().getOffset(now));
    }

    /**
     * Now, as its UTC time in milliseconds: the instant to compare with the backend's expiry times
     * (a redemption code's), which are instants too, whatever the device's time zone.
     */
    public static Date getCurrentUTCTimeInMillis() {
        // A Date holds an instant with no zone, so the current time needs no shifting to be
        // compared with other instants.
        return new Date();
    }

    /**
     * True when both dates fall on the same calendar day; false when either is null.
     */
    public static boolean compareDates(Date first, Date second) {
        if (first == null || second == null) {
            return false;
        }
        // Both calendars use the device's default zone, so "same day" is the day as the device's
        // clock shows it.
        Calendar firstCalendar = Calendar.getInstance();
        firstCalendar.setTime(first);
        Calendar secondCalendar = Calendar.getInstance();
        secondCalendar.setTime(second);
        // The year is compared too because DAY_OF_YEAR repeats every year.
        return firstCalendar.get(Calendar.YEAR) == secondCalendar.get(Calendar.YEAR)
                && firstCalendar.get(Calendar.DAY_OF_YEAR) == secondCalendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Parses an ISO 8601 date-time ("2024-05-01T10:15:30Z", "2024-05-01T12:15:30.5+02:00") into a
     * UTC date. A date-time without an offset is taken as UTC. Null or unreadable text gives null.
     */
    public static Date getDateForISO8601String(String isoDate) {
        if (TextUtils.isEmpty(isoDate)) {
            return null;
        }
        LocalDateTime utcTime;
        try {
            // OffsetDateTime.parse only accepts text with an offset. The instant it names is
            // turned into the UTC wall-clock time, so "12:15:30+02:00" gives 10:15:30.
            utcTime = LocalDateTime.ofInstant(OffsetDateTime.parse(isoDate).toInstant(), ZoneOffset.UTC);
        } catch (DateTimeParseException withOffset) {
            try {
                // Reached only for text that has no offset, which is read as a UTC wall-clock time
                // as it stands.
                utcTime = LocalDateTime.parse(isoDate);
            } catch (DateTimeParseException withoutOffset) {
                return null;
            }
        }
        // Reading the UTC wall-clock time in the device's zone gives the Date whose device-zone
        // fields show UTC, which the other methods here expect.
        return Date.from(utcTime.atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Writes a UTC date as ISO 8601 with milliseconds and a "Z" suffix.
     */
    public static String getISO8601StringForDate(Date date, Locale locale) {
        if (date == null) {
            return null;
        }
        // The pattern writes the device-zone fields followed by a literal Z, which for a UTC date
        // is the UTC time.
        return new SimpleDateFormat(ISO_8601_FORMAT, locale).format(date);
    }

    /**
     * 24-hour time, e.g. "18:05".
     */
    public static String dateToTimeString(Date date) {
        return format(TIME_FORMAT, date, Locale.getDefault());
    }

    /**
     * The date as the backend expects it in requests, e.g. "2024-05-01".
     */
    public static String dateToDateWithNoTimeAdvanceString(Date date) {
        // Locale.US keeps the text sent to the backend the same whatever the device's language,
        // digits included.
        return format(DATE_NO_TIME_FORMAT, date, Locale.US);
    }

    /**
     * Day and month, e.g. "1 May".
     */
    public static String dateToDateInAdvanceShortString(Date date) {
        return format(DATE_SHORT_FORMAT, date, Locale.getDefault());
    }

    /**
     * Weekday, day and month, e.g. "Wednesday, 1 May".
     */
    public static String dateToDateInAdvanceString(Date date) {
        return format(DATE_LONG_FORMAT, date, Locale.getDefault());
    }

    /**
     * The date of an order, e.g. "1 May". With addDayIfNeeded a date that is not today gets its
     * weekday in front, e.g. "Thu, 2 May".
     */
    public static String formatStatusOrderingInAdvanceHeader(Date date, boolean addDayIfNeeded) {
        // Without the flag, or with a null date, the short form is used. "Today" is the device's
        // current day, so with the flag a date tomorrow gets its weekday and a date today does
        // not.
        boolean addDay = addDayIfNeeded && date != null && !compareDates(date, new Date());
        return format(addDay ? DATE_WITH_DAY_FORMAT : DATE_SHORT_FORMAT, date, Locale.getDefault());
    }

    /**
     * The date an order was created, e.g. "1 May 2024".
     */
    public static String formatStatusOrderingAdvanceCreateAtDate(Date date) {
        return format(DATE_WITH_YEAR_FORMAT, date, Locale.getDefault());
    }

    /**
     * A rich message's ISO 8601 time shown in the device's time zone, date and short time.
     * Null or unreadable text gives "".
     */
    public static String getDateTimeForRichMessages(String isoDate) {
        Date utcDate = getDateForISO8601String(isoDate);
        if (utcDate == null) {
            return EMPTY;
        }
        // The system zone's offset at that instant turns the UTC date into device local time, so
        // 10:00 UTC on a -03:00 device reads 07:00.
        Date localDate = getDateWithTimezoneOffset(ZoneId.systemDefault().getId(), utcDate, false);
        // MEDIUM date and SHORT time styles follow the device's locale, so the wording and order
        // change with the language.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(localDate);
    }

    /**
     * The four-digit year of a card expiry "MM/YY", e.g. "08/27" gives "2027". A year already
     * written with four digits is kept.
     */
    public static String getFullYear(String cardDate) {
        // Takes what follows the first "/", trimmed: for "08/27" the index is 2, which gives "27"
        // and then "2027". Without a "/", indexOf gives -1 and the whole text is used.
        String year = cardDate.substring(cardDate.indexOf("/") + 1).trim();
        // Only a two-digit year gets "20" in front; a year of any other length is returned as it
        // is.
        return year.length() == 2 ? "20" + year : year;
    }

    private static String format(String pattern, Date date, Locale locale) {
        // All display formats share this rule, so a missing date prints as nothing.
        if (date == null) {
            return EMPTY;
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }

    private static long getOffsetMillis(String offsetOrZoneId, Date date) {
        // A null or empty offset means no shift.
        if (TextUtils.isEmpty(offsetOrZoneId)) {
            return 0;
        }
        try {
            // ZoneId.of accepts fixed offsets such as "+02:00", "-0300" and "UTC+2" as well as
            // region ids; trimming lets surrounding spaces through.
            ZoneId zone = ZoneId.of(offsetOrZoneId.trim());
            return zone.getRules().getOffset(Instant.ofEpochMilli(date.getTime())).getTotalSeconds() * 1000L;
        } catch (DateTimeException e) {
            return 0;
        }
    }
}
