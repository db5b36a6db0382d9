/*
 * Formats a count of minutes as text in hours and minutes, leaving out a zero part, except that
 * durations under an hour always show their minutes.
 */
package com.dorrifen.menuwhite.utils;

/**
 * Text helpers for durations.
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * A duration in minutes as hours and minutes: 45 gives "45 min", 80 gives "1 h 20 min", 120
     * gives "2 h".
     */
    public static String getHoursMinutesFromMinutes(long minutes) {
        long hours = minutes / 60;
        long rest = minutes % 60;
        if (hours == 0) {
            return rest + " min";
        }
        return rest == 0 ? hours + " h" : hours + " h " + rest + " min";
    }
}
