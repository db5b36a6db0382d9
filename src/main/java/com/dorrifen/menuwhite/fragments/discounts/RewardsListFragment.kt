/*
 * Loads the rewards from the core module each time loadDiscounts runs and hands them to the shared
 * list's showDiscounts.
 */
package com.dorrifen.menuwhite.fragments.discounts

import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator

/**
 * The rewards tab's rewards: what the user can redeem with their points. Its floating button
 * collects points with the loyalty card.
 */
class RewardsListFragment : DiscountListFragment() {

    override fun loadDiscounts() {
        // A failed request is not reported to the user; it only shows an empty list.
        coreModule.postRewardDiscounts({ response -> showDiscounts(response.discounts) },
            { showDiscounts(emptyList()) })
    }

    override fun getEmptyText(): String = getString("no_rewards_available")

    /**
     * In the tab shell the link above the rewards tells how the loyalty program works.
     */
    override fun headerLink(coordinator: TabNavigationCoordinator) = getString("how_it_works") to { coordinator.goToLoyalty() }

    override fun onFloatingButtonClick() {
        // The floating button goes to the loyalty card overlay through the active coordinator, in
        // the tab shell too.
        activeCoordinator?.onStartLoyaltyCardOverlay()
    }

    override fun getScreenName() = R.string.analytics_rewards_tab
}
