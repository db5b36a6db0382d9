package com.dorrifen.menuwhite.fragments.discounts

import com.dorrifen.menuwhite.R

/**
 * The rewards tab's rewards: what the user can redeem with their points. Its floating button
 * collects points with the loyalty card.
 */
class RewardsListFragment : DiscountListFragment() {

    override fun loadDiscounts() {
        coreModule.postRewardDiscounts({ response -> showDiscounts(response.discounts) },
            { showDiscounts(emptyList()) })
    }

    override fun getEmptyText(): String = getString("no_rewards_available")

    override fun onFloatingButtonClick() {
        activeCoordinator?.onStartLoyaltyCardOverlay()
    }

    override fun getScreenName() = R.string.analytics_rewards_tab
}
