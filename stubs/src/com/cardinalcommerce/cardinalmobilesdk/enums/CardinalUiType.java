/* Stand-in for Cardinal Commerce's challenge UI types, not the real SDK. */
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalUiType {
    NATIVE, HTML, BOTH
}
