/*
 * A plain holder of three font names with no fallback between weights, so an unset weight returns
 * null.
 */
package com.dorrifen.sdk.brandresources.typography;

/**
 * Font names for headings, one per weight.
 */
public class Heading {

  private String bold;
  private String regular;
  private String semibold;

  public String getBold() {
    return bold;
  }

  public String getRegular() {
    return regular;
  }

  public String getSemibold() {
    return semibold;
  }
}
