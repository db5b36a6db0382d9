/*
 * A single rewards-tab event, sent as a regular event, with its name read by value from a string
 * resource.
 */
package com.dorrifen.menuwhite.models.analytics.type;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.models.analytics.EventType;

/**
 * Events of the rewards tab.
 */
public enum RewardsType implements IType {
    VIEW_HOW_IT_WORKS(R.string.analytics_rewards_view_how_it_works, EventType.REGULAR);

    private final int nameRes;
    /**
     * Always REGULAR here, since the enum's only constant passes it.
     */
    private final EventType eventType;

    RewardsType(int nameRes, EventType eventType) {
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
