/*
 * Holds one shift as Gson parses it and as Parcels carry it, and answers whether the shift serves
 * on a day and at what times. Day checks go through dayToCheck, which prefers an
 * ordering-in-advance date over the selected day. They then compare either the special date range
 * as yyyy-MM-dd strings or the weekday number against days. The time getters parse the stored
 * wall-clock string and place it on the current date, either the device's or one that DateUtils
 * derives for an offset. Nothing is cached: each call parses again and builds new Date and
 * Calendar objects.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A shift of a venue, subcategory or foodspot. A weekly shift runs on the given days (0 is Sunday,
 * 1 Monday ... 6 Saturday); a special date (date, up to date_to when set) replaces the weekly
 * shifts on those days, and one marked as not working closes that day. time_from and time_to are
 * local wall-clock times ("HH:mm" or "HH:mm:ss"); a shift whose end is before its start runs past
 * midnight.
 */
public class ServingTime implements Parcelable {
    /**
     * Zero-padded year, month, day order, so comparing the strings in isSpecialDateInDate matches
     * date order.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd";

    @SerializedName("type_id")
    private int typeId;
    private String date;
    @SerializedName("date_to")
    private String dateTo;
    /**
     * Defaults to working; only a special date with working false stops isServedInDate on its
     * days.
     */
    private boolean working = true;
    /**
     * Weekday numbers 0 to 6, the same scale dayOfWeek returns.
     */
    private List<Integer> days = new ArrayList<>();
    @SerializedName("time_from")
    private String timeFrom;
    @SerializedName("time_to")
    private String timeTo;

    public ServingTime() {
    }

    protected ServingTime(Parcel in) {
        this.typeId = in.readInt();
        this.date = in.readString();
        this.dateTo = in.readString();
        this.working = in.readByte() != 0;
        this.days = new ArrayList<>();
        // The list is created first because readList adds into an existing list.
        in.readList(this.days, Integer.class.getClassLoader());
        this.timeFrom = in.readString();
        this.timeTo = in.readString();
    }

    public static final Creator<ServingTime> CREATOR = new Creator<ServingTime>() {
        @Override
        public ServingTime createFromParcel(Parcel source) {
            return new ServingTime(source);
        }

        @Override
        public ServingTime[] newArray(int size) {
            return new ServingTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.typeId);
        dest.writeString(this.date);
        dest.writeString(this.dateTo);
        dest.writeByte(this.working ? (byte) 1 : (byte) 0);
        dest.writeList(this.days);
        dest.writeString(this.timeFrom);
        dest.writeString(this.timeTo);
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isWorking() {
        return working;
    }

    public List<Integer> getDays() {
        // Returns a new empty list when days is null, so changes to that list are not kept.
        return days != null ? days : new ArrayList<>();
    }

    /** The start as shown to the user, e.g. "09:00"; "" when there is none. */
    public String getTimeFromShow() {
        // Built from getRawTimeFrom, so it uses the device's time zone and date.
        return DateUtils.dateToTimeString(getRawTimeFrom());
    }

    /** The end as shown to the user, e.g. "22:30"; "" when there is none. */
    public String getTimeToShow() {
        return DateUtils.dateToTimeString(getRawTimeTo());
    }

    /** The start on the device's current date; null when the shift has no start. */
    public Date getRawTimeFrom() {
        // An empty offset makes timeOnCurrentDate use the device clock instead of the offset path.
        return getTimeFrom("");
    }

    /** The end on the device's current date, even when it is before the start. */
    public Date getRawTimeTo() {
        return getTimeTo("");
    }

    /**
     * The start on the current date of the given offset or zone ("+02:00", "Europe/Madrid"); an
     * empty offset means the device's own time. A new Date on every call; null when the shift has
     * no start.
     */
    public Date getTimeFrom(String offset) {
        return timeOnCurrentDate(timeFrom, offset);
    }

    /**
     * The end on the current date of the given offset or zone, as getTimeFrom.
     */
    public Date getTimeTo(String offset) {
        return timeOnCurrentDate(timeTo, offset);
    }

    public boolean isSpecialDate() {
        // Any non-empty date marks a special date, while date_to on its own does not.
        return !TextUtils.isEmpty(date);
    }

    /** A special date that covers today. */
    public boolean isSpecialDateToday() {
        return isSpecialDateInDate(Calendar.getInstance());
    }

    /** A special date whose range (date up to date_to, both included) holds the given day. */
    public boolean isSpecialDateInDate(Calendar calendar) {
        if (!isSpecialDate()) {
            return false;
        }
        // The day is formatted in the device's zone with Locale.US digits, so it compares
        // character by character with the backend's date strings.
        String day = formatDay(calendar.getTime());
        // A missing date_to makes the range a single day.
        String last = TextUtils.isEmpty(dateTo) ? date : dateTo;
        // Both ends are inclusive, so when date and date_to are equal only that day passes, and a
        // day before date fails the first compare.
        return day.compareTo(date) >= 0 && day.compareTo(last) <= 0;
    }

    /** A shift that runs on today's weekday. */
    public boolean isServedToday() {
        // Uses the device's current weekday, and unlike isServedInDate it ignores special dates
        // and the working flag.
        return getDays().contains(dayOfWeek(Calendar.getInstance()));
    }

    /**
     * Whether the shift serves on the selected day, or on the ordering-in-advance date when one is
     * set: a special date must cover that day and be working, a weekly shift must run on its
     * weekday.
     */
    public boolean isServedInDate(Calendar selectedDate, Date orderingAdvanceDate) {
        if (isSpecialDate()) {
            // A non-working special date never serves, even on its own days.
            return working && isSpecialDateInDate(dayToCheck(selectedDate, orderingAdvanceDate));
        }
        return isWeekServingTimeServedInDate(selectedDate, orderingAdvanceDate);
    }

    /**
     * A weekly shift (not a special date) that runs on the weekday of the selected day, or of the
     * ordering-in-advance date when one is set.
     */
    public boolean isWeekServingTimeServedInDate(Calendar selectedDate, Date orderingAdvanceDate) {
        // A special date always fails here; a weekly shift needs the chosen day's weekday in days.
        return !isSpecialDate() && getDays().contains(dayOfWeek(dayToCheck(selectedDate, orderingAdvanceDate)));
    }

    private static Calendar dayToCheck(Calendar selectedDate, Date orderingAdvanceDate) {
        // A set ordering-in-advance date overrides the selected day and is wrapped in a new
        // Calendar in the device's zone.
        if (orderingAdvanceDate == null) {
            return selectedDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(orderingAdvanceDate);
        return calendar;
    }

    /** 0 for Sunday ... 6 for Saturday. */
    private static int dayOfWeek(Calendar calendar) {
        // Calendar numbers Sunday 1 through Saturday 7, so subtracting SUNDAY gives 0 to 6;
        // Monday, for example, is 2 and becomes 1.
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private static String formatDay(Date date) {
        // A new formatter on every call, because SimpleDateFormat keeps state between calls and is
        // not thread-safe.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static Date timeOnCurrentDate(String time, String offset) {
        // A null or empty time means the shift has no such bound, and callers get null.
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        Date parsed = parseTime(time);
        // An unparsable time also gives null instead of throwing.
        if (parsed == null) {
            return null;
        }
        // An empty offset uses the device clock; otherwise the current date comes from DateUtils
        // for that offset.
        Date now = TextUtils.isEmpty(offset) ? new Date()
                : DateUtils.getDateWithTimezone(offset, DateUtils.getCurrentUTCDate());
        Calendar timeOfDay = Calendar.getInstance();
        // The parsed value carries no useful date, so only its hour, minute and second are copied
        // onto the current date.
        timeOfDay.setTime(parsed);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // HOUR_OF_DAY takes 24-hour values, so "22:30" on a day at 08:00 becomes that day's
        // 22:30:00. An end of "02:00" after a start of "22:00" lands on the same date, earlier
        // than the start.
        calendar.set(Calendar.HOUR_OF_DAY, timeOfDay.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, timeOfDay.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, timeOfDay.get(Calendar.SECOND));
        // Clearing milliseconds makes calls on the same date return equal Dates.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private static Date parseTime(String time) {
        // More than five characters means seconds are present: "09:00" uses HH:mm and "09:00:30"
        // uses HH:mm:ss.
        String pattern = time.length() > 5 ? "HH:mm:ss" : "HH:mm";
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(time);
        } catch (ParseException e) {
            // A parse failure becomes null, which timeOnCurrentDate passes on to its caller.
            return null;
        }
    }
}
