/*
 * Mutable display values for a credits row: visibility flag, title and amount text.
 */
package com.dorrifen.menuwhite.models.loyalty

class CreditsToBeUsed {
    var showCreditsToBeUsed = false
    var creditsToBeUsedTitle = ""
    var creditsToBeUsedAmount = ""
}
