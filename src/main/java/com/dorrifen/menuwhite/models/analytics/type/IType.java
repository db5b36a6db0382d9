/*
 * Lets the event enums of every screen be handled as one type, each giving its event name and its
 * send mode.
 */
package com.dorrifen.menuwhite.models.analytics.type;

import android.content.Context;

import com.dorrifen.menuwhite.models.analytics.EventType;

/**
 * An analytics event: its name, from a string resource, and how it is sent.
 */
public interface IType {

    String value(Context context);

    EventType getEventType();
}
