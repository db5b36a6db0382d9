/*
 * Holds one key and its text value for filling a string template, so callers can pass numbers and
 * text alike; the int constructor turns its number into text with String.valueOf, so 5 becomes
 * "5".
 */
package com.dorrifen.sdk.resources;

/**
 * One named value for a string template: a template holding {{key}} gets the value in its place.
 */
public class StringResourceParameter {

    private final String key;
    private final String value;

    public StringResourceParameter(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public StringResourceParameter(String key, int value) {
        this(key, String.valueOf(value));
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
