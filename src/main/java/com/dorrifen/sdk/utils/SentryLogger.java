/*
 * Keeps brand and venue tags in one static map that every caller shares. Each setup method writes
 * an id and name pair through setTag. A null value removes a tag instead of storing it, and every
 * single change writes the whole map to the info log.
 */
package com.dorrifen.sdk.utils;

import android.util.Log;

import com.dorrifen.sdk.models.Brand;
import com.dorrifen.sdk.models.Venue;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tags that crash and error reports carry: the brand and the venue the user is ordering from. No
 * crash-reporting SDK is part of the sdk module, so the tags are kept here and written to the log
 * whenever they change.
 */
public class SentryLogger {

    private static final String TAG = "SentryLogger";

    /**
     * Package-visible, so other code in this package can refer to the same tag keys.
     */
    static final String TAG_BRAND_ID = "brand_id";
    static final String TAG_BRAND_NAME = "brand_name";
    static final String TAG_VENUE_ID = "venue_id";
    static final String TAG_VENUE_NAME = "venue_name";

    /**
     * LinkedHashMap keeps the order in which tags were first added, so the log lists them in that
     * order. The synchronized wrapper guards each put and remove and the map's toString.
     */
    private static final Map<String, String> tags = Collections.synchronizedMap(new LinkedHashMap<>());

    private SentryLogger() {
    }

    /**
     * A null brand removes the brand tags.
     */
    public static void setupBrandTags(Brand brand) {
        // The id becomes text through String.valueOf. A brand whose name is null keeps its id tag
        // but loses its name tag.
        setTag(TAG_BRAND_ID, brand != null ? String.valueOf(brand.getId()) : null);
        setTag(TAG_BRAND_NAME, brand != null ? brand.getName() : null);
    }

    /**
     * A null venue (the venue was cleared) removes the venue tags.
     */
    public static void setupVenueTags(Venue venue) {
        setTag(TAG_VENUE_ID, venue != null ? String.valueOf(venue.getId()) : null);
        setTag(TAG_VENUE_NAME, venue != null ? venue.getName() : null);
    }

    private static void setTag(String key, String value) {
        // Removing instead of storing null keeps unset tags out of the map, so the log shows only
        // tags that have a value.
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
        // The log line follows each single change, so one setup call logs twice and only the
        // second line shows both tags.
        Log.i(TAG, "tags " + tags);
    }
}
