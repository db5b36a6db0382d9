/*
 * Display state for a loyalty card: layout flags, greeting and username text, current and maximum
 * points, reward tiers and accessibility descriptions.
 */
package com.dorrifen.menuwhite.models.loyalty

/**
 * Body vars sit outside the data class contract, so equals ignores them and copy resets them to
 * their defaults.
 */
data class LoyaltyProgramCard(val isShown: Boolean) {
    var showHideUsePointsButton = false
    var isRewardTierEnabled = false
    var rewardTiersList: List<Int> = ArrayList()
    var increaseComponentHeight = false
    var alignRewardIconAndText = false
    var greetingMessage = ""
    var points = 0
    var maxPoints = 0
    var barCodeImage = false
    var contentDescription: String? = ""
    var titleContentDescription: String? = ""
    var usernameTest = ""
    var useButtonContentDescription: String? = ""
    var increasePointsTextSize = false
}
