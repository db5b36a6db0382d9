/*
 * Read-only holder of the button style's bold and regular string values.
 */
package com.dorrifen.sdk.brandresources.typography;

public class Button {

  private String bold;
  private String regular;

  public String getBold() {
    return bold;
  }

  public String getRegular() {
    return regular;
  }
}
