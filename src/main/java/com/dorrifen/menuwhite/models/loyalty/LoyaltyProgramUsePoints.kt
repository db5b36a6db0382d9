/*
 * Holds the use-points section's margin, expiration text and button label, each with an
 * accessibility description.
 */
package com.dorrifen.menuwhite.models.loyalty

data class LoyaltyProgramUsePoints(
    val isShown: Boolean
) {
    /**
     * Governs the expiration text separately from isShown, which governs the section.
     */
    var showHidePointsExpirationText: Boolean = false
    var marginTop: Int = 0
    var contentDescription: String? = ""
    var textPointsExpiration: String? = ""
    var textPointsExpirationContentDescription: String? = ""
    var buttonUsePointsText: String = ""
    var buttonUsePointsContentDescription: String? = ""

}
