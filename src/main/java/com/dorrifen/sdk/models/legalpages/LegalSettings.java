package com.dorrifen.sdk.models.legalpages;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.brandresources.legalsettings.Title;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Represents all possible titles for legal settings
 * for multiple languages/localizations.
 */
public class LegalSettings implements Serializable {

    /**
     * Represents all possible legal settings types.
     */
    public enum Type {
        @SerializedName("privacy_policy") PRIVACY_POLICY,
        @SerializedName("terms_of_service") TERMS_OF_SERVICE,
        @SerializedName("acknowledgements") ACKNOWLEDGEMENTS,
        @SerializedName("gdpr") GDPR,
        @SerializedName("other") OTHER;
    }

    private Type type;
    private Title title;
    private TreeMap<String, String> links;
    private TreeMap<String, String> titles;
    private String link;

    public LegalSettings() {
    }

    /**
     * Gets title for selected language.
     * @param localization - language code or country code.
     * @return title for selected localization.
     */
    public String getTitle(String localization) {
        // Per-language titles take precedence. The nested Title is consulted only when the map has
        // no exact key for this localization, and an empty string is returned when neither source
        // exists.
        if (titles != null && titles.containsKey(localization)) {
            return titles.get(localization);
        }
        return title != null ? title.getTitle(localization) : "";
    }

    /**
     * Gets link for selected language.
     * @param localization - language code or country code.
     * @return link for selected localization.
     */
    public String getLink(String localization) {
        // The key comes from getLinkLocalization, so an unmatched localization is looked up as
        // "en". If that key is absent too, the single link is used, and "" when it is null.
        if (links != null && links.containsKey(getLinkLocalization(localization))) {
            return links.get(getLinkLocalization(localization));
        }
        return link == null ? "" : link;
    }

    /**
     * Gets default title.
     * @return default title.
     */
    public String getDefaultTitle() {
        return title != null ? title.getDefaultTitle() : "";
    }

    /**
     * Returns the caller's localization unchanged when some key equals it ignoring case, otherwise
     * "en". Null or empty links also give "en".
     */
    private String getLinkLocalization(String localization) {
        if (links != null && !links.isEmpty()) {
            for (String key : links.keySet()) {
                if (key.equalsIgnoreCase(localization)) {
                    return localization;
                }
            }
        }
        return "en";
    }

    public Map<String, String> getLinks() {
        return links;
    }

    public Map<String, String> getTitles() {
        return titles;
    }

    public Type getType() {
        return type;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinks(TreeMap<String, String> links) {
        this.links = links;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public void setTitles(TreeMap<String, String> titles) {
        this.titles = titles;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
