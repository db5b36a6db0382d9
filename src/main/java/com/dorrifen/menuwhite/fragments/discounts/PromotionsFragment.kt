/*
 * Fetches the promotions from the core module each time loadDiscounts runs, rather than using the
 * shared offers loader, and sets the toolbar title on every resume.
 */
package com.dorrifen.menuwhite.fragments.discounts

import com.dorrifen.menuwhite.R

/**
 * The brand's promotions (PromotionsActivity, from the profile's link), as the backend lists them.
 * A tapped one opens its details (where to order with it, or its code at the cash register); the
 * floating button's promo code is the rewards tab's.
 */
class PromotionsFragment : DiscountListFragment() {

    override fun loadDiscounts() {
        // A null response and a failed request both reach showDiscounts: null stays null, and a
        // failure becomes an empty list.
        coreModule.postPromotionDiscounts({ response -> showDiscounts(response?.discounts) },
            { showDiscounts(emptyList()) })
    }

    override fun onResume() {
        super.onResume()
        activeCoordinator?.setToolbarTitle(getString("promotions"))
    }

    override fun getEmptyText(): String = getString("no_offers_available")

    override fun onFloatingButtonClick() {
        activeCoordinator?.goToEnterPromoCode(false)
    }

    override fun getScreenName() = R.string.analytics_promotions
}
