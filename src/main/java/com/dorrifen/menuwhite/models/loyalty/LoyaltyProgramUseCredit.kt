/*
 * Holds whether the use-credit button shows and its nullable label.
 */
package com.dorrifen.menuwhite.models.loyalty

data class LoyaltyProgramUseCredit(
    val isShown: Boolean
) {
    var buttonText: String? = ""
}
