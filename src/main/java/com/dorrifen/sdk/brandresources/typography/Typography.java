/*
 * Groups the body, button and heading style holders; the button one is held in the field buttons.
 */
package com.dorrifen.sdk.brandresources.typography;

public class Typography {

  private Body body;
  private Button buttons;
  private Heading heading;

  public Body getBody() {
    return body;
  }

  public Button getButtons() {
    return buttons;
  }

  public Heading getHeading() {
    return heading;
  }
}
