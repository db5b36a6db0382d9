/*
 * Describes one social network profile. The username, title and network type are stored here, and
 * every other getter derives its value from the Type constant. Each Type carries fixed per-network
 * data, including URL templates into which the username is substituted with String.format. The
 * delegating getters dereference type, so it must be set before they are called.
 */
package com.dorrifen.sdk.brandresources.socialnetworks;

import com.google.gson.annotations.SerializedName;

public class SocialNetwork {

  /**
   * Constructor arguments in order are image name, URL icon key, web URL template, analytics name,
   * app URL scheme template, launch package and accessibility identifier. A null marks a value the
   * network lacks: TIKTOK has no scheme, and only INSTAGRAM names a launch package.
   */
  public enum Type {
    @SerializedName("twitter")   TWITTER("twitter", "twitter", "https://twitter.com/%s", "Twitter", "twitter://user?screen_name=%s", null, "twitter_cell"),
    @SerializedName("facebook")  FACEBOOK("facebook", "facebook", "https://www.facebook.com/%s", "Facebook", "fb://facewebmodal/f?href=https://www.facebook.com/%s", null, "fb_cell"),
    @SerializedName("instagram") INSTAGRAM("instagram", "instagram", "https://www.instagram.com/%s/", "Instagram", "http://instagram.com/_u/%s", "com.instagram.android", "instagram_cell"),
    @SerializedName("linkedin")  LINKEDIN("linkedin", "linkedin", "https://ch.linkedin.com/company/%s", "Linkedin", "linkedin://company/%s/", null, "linkedIn_cell"),
    @SerializedName("youtube")   YOUTUBE("youtube", "youtube", "https://www.youtube.com/%s", "Youtube", "youtube://www.youtube.com/%s", null, "youTube_cell"),
    @SerializedName("tiktok")    TIKTOK("tiktok", "tiktok", "https://www.tiktok.com/%s", "TikTok", null, null, "tikTok_cell"),
    @SerializedName("spotify")   SPOTIFY("spotify", "spotify", "https://open.spotify.com/artist/%s", "Spotify", "spotify:artist:%s", null, "spotify_cell");

    private String imageName;
    private String urlIconKey;
    private String url;
    private String analyticsName;
    private String urlScheme;
    private String launchPackage;
    private final String accessibilityIdentifier;

    Type(String imageName, String urlIconKey, String url,
         String analyticsName, String urlScheme, String launchPackage, String accessibilityIdentifier) {
      this.imageName = imageName;
      this.urlIconKey = urlIconKey;
      this.url = url;
      this.analyticsName = analyticsName;
      this.urlScheme = urlScheme;
      this.launchPackage = launchPackage;
      this.accessibilityIdentifier = accessibilityIdentifier;
    }

    public String getUrl(String userName) {
      return url != null ? String.format(url, userName) : null;
    }

    public String getUrlScheme(String userName) {
      // Returns null for TIKTOK, whose scheme is null, so callers must handle a missing app link.
      return urlScheme != null ? String.format(urlScheme, userName) : null;
    }

    public String getAccessibilityIdentifier() {
      return accessibilityIdentifier;
    }

    public String getAnalyticsName() {
      return analyticsName;
    }

    public String getImageName() {
      return imageName;
    }

    public String getLaunchPackage() {
      return launchPackage;
    }

    public String getUrlIconKey() {
      return urlIconKey;
    }
  }

  /**
   * The JSON key is "username"; this value fills the %s in both URL templates.
   */
  @SerializedName("username") private String userName;

  private String title;
  private Type type;

  public String getImageName() {
    return type.getImageName();
  }

  public String getUrlIconKey() {
    return type.getUrlIconKey();
  }

  public String getUrl() {
    return type.getUrl(userName);
  }

  public String getAnalyticsName() {
    return type.getAnalyticsName();
  }

  public String getUrlScheme() {
    return type.getUrlScheme(userName);
  }

  public String getLaunchPackage() {
    return type.getLaunchPackage();
  }

  public String getTitle() {
    return title;
  }

  public String getAccessibilityIdentifier() {
    return type.getAccessibilityIdentifier();
  }

  /**
   * Returns the same field as getTitle.
   */
  public String getName() {
    return title;
  }

  public String getUserName() {
    return userName;
  }

  public void setType(Type type) {
    this.type = type;
  }
}
