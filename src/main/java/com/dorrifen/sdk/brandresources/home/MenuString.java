/*
 * A display string with a default and optional per-language translations, resolved against the
 * current default locale.
 */
package com.dorrifen.sdk.brandresources.home;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;
import java.util.Map;

public class MenuString {

    @SerializedName("default")
    private String defaultString;
    private Map<String, String> translations;

    /**
     * Reads Locale.getDefault() on each call and matches only its language code, so fr_FR and
     * fr_CA both use the "fr" entry. For example, translations {fr: "Menu"} give "Menu" for French
     * and the default string, possibly null, otherwise.
     */
    public String getString() {
        Locale locale = Locale.getDefault();
        String stringToReturn = defaultString;
        if (translations != null && !translations.isEmpty() && translations.containsKey(locale.getLanguage())) {
            if (translations.containsKey(locale.getLanguage())) {
                stringToReturn = translations.get(locale.getLanguage());
            }
        }
        return stringToReturn;
    }

    public Map<String, String> getTranslations() {
        return translations;
    }

    public void setDefaultString(String string) {
        this.defaultString = string;
    }

    public void setTranslations(Map<String, String> translations) {
        this.translations = translations;
    }
}
