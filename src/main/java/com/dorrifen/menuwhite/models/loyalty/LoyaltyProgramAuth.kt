/*
 * Display state for an auth block; only isShown counts in equals, hashCode and copy.
 */
package com.dorrifen.menuwhite.models.loyalty

data class LoyaltyProgramAuth(val isShown: Boolean) {
    var termsOfServiceText = false
    var contentDescription: String? = ""
    var facebookButtonTitle = ""
    var emailButtonTitle = ""
}
