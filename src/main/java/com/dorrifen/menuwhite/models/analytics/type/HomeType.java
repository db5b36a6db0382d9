/*
 * Two home-tab events, each pairing a name resource with the EventType that decides how it is
 * sent; both are regular events.
 */
package com.dorrifen.menuwhite.models.analytics.type;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.models.analytics.EventType;

/**
 * Events of the home tab.
 */
public enum HomeType implements IType {
    CLOSE_ANNOUNCEMENT(R.string.analytics_home_close_announcement, EventType.REGULAR),
    VIEW_ALL_NEWS(R.string.analytics_home_view_all_news, EventType.REGULAR);

    private final int nameRes;
    /**
     * Fixed per constant and returned unchanged by getEventType.
     */
    private final EventType eventType;

    HomeType(int nameRes, EventType eventType) {
        this.nameRes = nameRes;
        this.eventType = eventType;
    }

    @Override
    public String value(Context context) {
        return context.getString(nameRes);
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }
}
