/*
 * Unlike its siblings, this is not a data class, so instances compare by reference.
 */
package com.dorrifen.menuwhite.models.loyalty

class LoyaltyProgramSurpriseAndDelight(var showCard: Boolean) {
    var title: String = ""
    var description: String = ""
    var programTitle: String = ""
    var programDesc: String = ""
}
