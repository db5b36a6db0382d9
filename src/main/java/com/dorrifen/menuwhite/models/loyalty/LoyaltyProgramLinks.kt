/*
 * Holds display state for the loyalty links row; since only isShown is a constructor property,
 * equals, hashCode and copy ignore every visibility, margin and text field.
 */
package com.dorrifen.menuwhite.models.loyalty

data class LoyaltyProgramLinks(
    val isShown: Boolean
) {
    var faqVisibility: Boolean = false
    var termsVisibility: Boolean = false
    var optOutVisibility: Boolean = false
    var marginTop: Int = 0
    var contentDescription: String? = ""
    var titleContentDescription: String? = ""
    var faqText: String = ""
    var termsText: String = ""
    var optOutText: String = ""
}
