/*
 * Three ways an event is sent; every event enum fixes one per constant.
 */
package com.dorrifen.menuwhite.models.analytics;

/**
 * How an analytics engine sends an event: as a plain event, a commerce event with its products,
 * or an event that also updates the user's profile.
 */
public enum EventType {
    REGULAR, COMMERCE, PROFILE
}
