/* Stand-in for Cardinal Commerce's challenge validation result, not the real SDK. */
package com.cardinalcommerce.cardinalmobilesdk.models;

public class ValidateResponse {
}
