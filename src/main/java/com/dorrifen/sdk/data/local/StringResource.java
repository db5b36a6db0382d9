/*
 * Stores one localized string under a compound key joining key and language, giving one entry per
 * key and language.
 */
package com.dorrifen.sdk.data.local;

public class StringResource {

    public String compoundKey;

    public String key;
    public String language;

    public String value;

    public StringResource() {}

    public StringResource(String key, String language, String value) {
        // Key "welcome" with language "de" gives "welcome-de"; a null part becomes the text
        // "null".
        this.compoundKey = key + "-" + language;
        this.key = key;
        this.language = language;
        this.value = value;
    }

    public String getCompoundKey() {
        return compoundKey;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public String getValue() {
        return value;
    }
}
