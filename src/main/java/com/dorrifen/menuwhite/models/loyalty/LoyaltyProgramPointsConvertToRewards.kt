/*
 * Holds the points-to-rewards card's redeemable name, progress, greeting, points texts and image
 * URL, all set after construction.
 */
package com.dorrifen.menuwhite.models.loyalty

data class LoyaltyProgramPointsConvertToRewards(
    val isShown: Boolean
) {
    var redeemableName: String = ""
    var progress: Int = 0
    var greetingMessage: String = ""
    var points: String = ""
    var outOfPoints: String = ""
    var imageUrl: String = ""
    var description: String = ""
}
