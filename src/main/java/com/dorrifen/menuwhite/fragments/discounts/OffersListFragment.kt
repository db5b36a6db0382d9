package com.dorrifen.menuwhite.fragments.discounts

import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.loaders.OffersListLoader

/**
 * The rewards tab's offers: the brand's promotions and, for the menu loyalty program, coupons.
 * Its floating button enters a promo code.
 */
class OffersListFragment : DiscountListFragment() {

    override fun loadDiscounts() {
        OffersListLoader.get(requireContext()).offers.observe(viewLifecycleOwner) { showDiscounts(it) }
    }

    override fun getEmptyText(): String = getString("no_offers_available")

    override fun onFloatingButtonClick() {
        activeCoordinator?.goToEnterPromoCode(isOrderingFlow)
    }

    override fun getScreenName() = R.string.analytics_coupons_tab
}
