/*
 * Holds the points-to-currency card: points and maxPoints stay numeric, while balance, credit and
 * expiration are preformatted strings.
 */
package com.dorrifen.menuwhite.models.loyalty

data class LoyaltyProgramPointsToCurrencyCard(
    val isShown: Boolean
) {
    var title: String = ""
    var points: Int = 0
    var outOfPoints: String = ""
    var maxPoints: Int = 0
    var description: String = ""
    var creditbalance: String = ""
    var expirationDate: String = ""
    var credit: String = ""
}
