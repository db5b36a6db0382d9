/* Stand-in for Cardinal Commerce's SDK environments, not the real SDK. */
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalEnvironment {
    STAGING, PRODUCTION
}
