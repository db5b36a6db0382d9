/* Stand-in for Cardinal Commerce's challenge UI customization, not the real SDK. */
package com.cardinalcommerce.shared.userinterfaces;

public class UiCustomization {
}
