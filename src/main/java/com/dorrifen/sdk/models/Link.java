/*
 * Gson fills href from the action's link object, and getUrl returns it unchanged.
 */
package com.dorrifen.sdk.models;

/**
 * The link object of a payment processor action.
 */
public class Link {
    private String href;

    public String getUrl() {
        return href;
    }
}
