/*
 * Carries the max-points card's background, title and congratulations texts with their
 * accessibility descriptions; copy() keeps isShown but drops these body properties.
 */
package com.dorrifen.menuwhite.models.loyalty

import android.graphics.drawable.Drawable

data class LoyaltyProgramMaxPoints(
    val isShown: Boolean
) {
    var background: Drawable? = null
    var contentDescription: String? = ""
    var title: String = ""
    var titleContentDescription: String? = ""
    var congratulationsDescription: String = ""
    var congratulationsDescriptionContentDescription: String? = ""

}
