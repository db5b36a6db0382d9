/*
 * Holds the icon font's name and file URL; it has getters only and no logic.
 */
package com.dorrifen.sdk.brandresources.typography;

/**
 * The brand's icon font: its name and the URL of its file.
 */
public class IconFont {

  private String name;
  private String url;

  public String getName() {
    return name;
  }

  public String getUrl() {
    return url;
  }
}
