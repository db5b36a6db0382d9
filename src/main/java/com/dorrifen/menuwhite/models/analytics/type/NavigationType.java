/*
 * One event per bottom tab, every one of them regular, so none is sent with products or profile
 * data; value gives the name from its string resource and getEventType the fixed send mode.
 */
package com.dorrifen.menuwhite.models.analytics.type;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.models.analytics.EventType;

/**
 * Taps on the bottom tabs.
 */
public enum NavigationType implements IType {
    COUPONS(R.string.analytics_navigation_coupons, EventType.REGULAR),
    CUSTOM(R.string.analytics_navigation_custom, EventType.REGULAR),
    HOME(R.string.analytics_navigation_home, EventType.REGULAR),
    ORDER(R.string.analytics_navigation_order, EventType.REGULAR),
    PROFILE(R.string.analytics_navigation_profile, EventType.REGULAR),
    REWARDS(R.string.analytics_navigation_rewards, EventType.REGULAR);

    /**
     * String resource id of the event name, read only inside value.
     */
    private final int nameRes;
    private final EventType eventType;

    NavigationType(int nameRes, EventType eventType) {
        this.nameRes = nameRes;
        this.eventType = eventType;
    }

    @Override
    public String value(Context context) {
        return context.getString(nameRes);
    }

    /**
     * Every constant here passes REGULAR to the constructor, so this always returns REGULAR.
     */
    @Override
    public EventType getEventType() {
        return eventType;
    }
}
