/*
 * Both keys and values are strings, one pair per attribute.
 */
package com.dorrifen.menuwhite.callbacks;

import java.util.Map;

/**
 * Extra attributes a screen adds to its screen-view event; null for none.
 */
public interface OnAnalyticsParameterSet {
    Map<String, String> getAnalyticsCustomAttributes();
}
