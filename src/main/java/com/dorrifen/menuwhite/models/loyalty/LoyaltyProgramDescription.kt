/*
 * Display state for a loyalty program description: title and description text, up to three small
 * reward headings with their own visibility flags, a top margin and accessibility descriptions.
 */
package com.dorrifen.menuwhite.models.loyalty

/**
 * Only isShown is in equals, hashCode and copy; copy returns body fields at their defaults.
 */
data class LoyaltyProgramDescription(val isShown: Boolean) {
    var smallHeadingRewardView1Title = ""
    var smallHeadingRewardView1Description = ""
    var smallHeadingRewardView2Title = ""
    var smallHeadingRewardView2Description = ""
    var smallHeadingRewardView3Title = ""
    var smallHeadingRewardView3Description = ""
    /**
     * Flags 1 to 3 pair by number with the title and description fields above.
     */
    var smallHeadingReward1Visibility = false
    var smallHeadingReward2Visibility = false
    var smallHeadingReward3Visibility = false
    var marginTop = 0
    var contentDescription: String? = ""
    var titleContentDescription: String? = ""
    var descContentDescription: String? = ""
    var loyaltyProgramTitle: String? = ""
    var loyaltyProgramDescription: String? = ""
}
