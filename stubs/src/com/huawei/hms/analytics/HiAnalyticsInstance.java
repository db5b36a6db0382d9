/*
 * Stand-in for Huawei HMS Analytics Kit's instance, not the real SDK. Only the members the app
 * calls. Nothing is uploaded: while collection is enabled, events and the user's id and profile
 * are kept here in the order they were given, where a test can read them.
 */
package com.huawei.hms.analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HiAnalyticsInstance {

    private boolean enabled;
    private String userId;
    private final Map<String, String> userProfile = new LinkedHashMap<>();
    private final List<Event> events = new ArrayList<>();

    public synchronized void setAnalyticsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void onEvent(String eventId, Bundle params) {
        if (enabled) {
            events.add(new Event(eventId, params != null ? new Bundle(params) : new Bundle()));
        }
    }

    public synchronized void setUserId(String userId) {
        if (enabled) {
            this.userId = userId;
        }
    }

    public synchronized void setUserProfile(String name, String value) {
        if (enabled) {
            userProfile.put(name, value);
        }
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(events);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized Map<String, String> getUserProfile() {
        return new LinkedHashMap<>(userProfile);
    }

    public static final class Event {
        public final String id;
        public final Bundle params;

        Event(String id, Bundle params) {
            this.id = id;
            this.params = params;
        }
    }
}
