/*
 * Gson binds the "default" key to defaultTitle, since default is a Java keyword and cannot be a
 * field name. getTitle prefers a translation for the exact language key.
 */
package com.dorrifen.sdk.brandresources.legalsettings;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * A legal page title: a "default" text and language-keyed translations.
 */
public class Title {

    @SerializedName("default")
    private String defaultTitle;
    private Map<String, String> translations;

    /**
     * The translation for the language, or the default title when there is none.
     */
    public String getTitle(String language) {
        // A key that is present but mapped to null returns null rather than the default title.
        // Keys must match exactly, so "de" and "de-AT" are different.
        if (translations != null && translations.containsKey(language)) {
            return translations.get(language);
        }
        return defaultTitle;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }
}
