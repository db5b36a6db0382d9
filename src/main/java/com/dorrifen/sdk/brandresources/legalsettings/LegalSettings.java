/*
 * Holds one legal document entry (its type, localized titles and links) and resolves the title or
 * link for a requested language. Each lookup prefers the per-language map. If that language has no
 * non-empty value, it falls back to the first language in the map that has one. The single-value
 * field is used only when the map is null or empty.
 */
package com.dorrifen.sdk.brandresources.legalsettings;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;
import java.util.Map;

public class LegalSettings implements Serializable {
  public enum Type {
    @SerializedName ("privacy_policy") PRIVACY_POLICY,
    @SerializedName ("terms_of_service") TERMS_OF_SERVICE,
    @SerializedName ("acknowledgements") ACKNOWLEDGEMENTS,
    @SerializedName ("gdpr") GDPR,
    @SerializedName ("other") OTHER
  }

  private Title title;
  private Type type;
  private LinkedTreeMap <String, String> titles;
  private String link;
  private LinkedTreeMap <String, String> links;

  public String getTitle(String currentLanguage) {
    if (titles != null && !titles. isEmpty()) {
      if (! TextUtils.isEmpty(titles.get(currentLanguage))) {
        return titles.get(currentLanguage);
      } else {
        // The first key in the map's insertion order with a non-empty value wins, e.g. {"de":"",
        // "fr":"Conditions"} asked for "en" gives "Conditions".
        return titles.get(getNextAvailableLanguage(titles));
      }
    } else if (title != null && ! TextUtils.isEmpty(title.getTitle(currentLanguage))) {
      return title.getTitle(currentLanguage);
    } else {
      return "";
    }
  }

  public String getLink(String currentLanguage) {
    if (links != null && !links. isEmpty()) {
      if (! TextUtils.isEmpty(links.get(currentLanguage))) {
        return links.get(currentLanguage);
      } else {
        return links.get(getNextAvailableLanguage(links));
      }
    } else {
      return TextUtils. isEmpty(link) ? "" : link;
    }
  }

  public String getDefaultTitle() {
    if (title != null) {
      return title.getDefaultTitle();
    } else {
      return "";
    }
  }

  /**
   * Returns "en" when every value is empty, so the caller then reads the map's "en" entry as it
   * stands.
   */
  private String getNextAvailableLanguage(LinkedTreeMap <String, String> localization) {
    for (String key: localization.keySet()) {
      if (! TextUtils.isEmpty(localization.get(key))) {
        return key;
      }
    }
    return "en";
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

  public void setTitles(LinkedTreeMap< String, String > titles) {
    this.titles = titles;
  }

  public void setType(Type type) {
    this.type = type;
  }
}
