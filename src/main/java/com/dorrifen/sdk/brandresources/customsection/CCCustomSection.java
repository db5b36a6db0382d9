/*
 * Picks the localized "about" name for a custom section from a sorted map of names. One of two map
 * layouts is used, chosen by a flag, and the section's links are exposed as parsed.
 */
package com.dorrifen.sdk.brandresources.customsection;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CCCustomSection extends CustomSection {

    private static final String EMPTY = "";
    private List<Link> links;
    /**
     * Read as locale-to-string entries when the menu config is enabled; otherwise read as a map
     * with a "translations" sub-map and a "default" string.
     */
    private TreeMap<String, ?> names;

    @Override
    public String getAboutName(String deviceLocale, boolean isMenuConfigEnabled) {
        if (isMenuConfigEnabled) {
            if (names == null) {
                return EMPTY;
            }
            // If the device locale has no non-empty name, falls back to the first non-empty entry
            // in key order. For example, {de: "", en: "About", fr: "À propos"} with locale "de"
            // gives "About".
            return !TextUtils.isEmpty((CharSequence) names.get(deviceLocale)) ?
                    (String) names.get(deviceLocale) :
                    (String) names.get(getNextAvailableLanguage((TreeMap<String, String>) names));
        }
        return getAboutNameFromConfig(deviceLocale, (TreeMap<String, Object>) names);
    }

    private String getNextAvailableLanguage(TreeMap<String, String> map) {
        for (String key : map.keySet()) {
            if (!TextUtils.isEmpty(map.get(key))) {
                return key;
            }
        }
        // Reached when every value is empty or the map is empty; the caller then looks up "en".
        return "en";
    }

    @Override
    public List<Link> getLinks() {
        return links;
    }

    private String getAboutNameFromConfig(String deviceLocale, TreeMap<String, Object> names) {
        if (names.containsKey("translations")) {
            Object translations = names.get("translations");
            if (translations instanceof Map) {
                Map<String, String> translationsMap = (Map<String, String>) translations;
                if (translationsMap.containsKey(deviceLocale)) {
                    return translationsMap.get(deviceLocale);
                }
            }
        }
        // Used when there is no translations map or when it lacks the locale.
        return (String) names.get("default");
    }
}
