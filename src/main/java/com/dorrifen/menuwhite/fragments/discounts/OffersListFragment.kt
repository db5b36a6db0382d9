/*
 * Keeps the loader's latest offers and the last filter result apart, and rebuilds the shown list
 * from both whenever either changes. This way a new filter applies to the cached offers, and new
 * offers keep the filter. The filter arrives through onActivityResult as an Intent, and its sort
 * is read back when the filter is opened again.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.app.Activity
import android.content.Intent
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator
import com.dorrifen.menuwhite.loaders.OffersListLoader
import com.dorrifen.sdk.models.Discount

/**
 * The rewards tab's offers: the brand's promotions and, for the menu loyalty program, coupons.
 * Its floating button enters a promo code. The offers filter's choice (request 137) narrows and
 * orders the list; in the tab shell its link above the list opens the filter.
 */
class OffersListFragment : DiscountListFragment() {

    private var offers: List<Discount>? = null
    private var filter: Intent? = null

    override fun loadDiscounts() {
        OffersListLoader.get(requireContext()).offers.observe(viewLifecycleOwner) {
            offers = it
            showOffers()
        }
    }

    private fun showOffers() {
        // Until offers arrive, or while no filter exists, the list goes to showDiscounts
        // unchanged, including null. Missing extras mean no order-type filter and the default
        // sort.
        val chosen = filter
        showDiscounts(if (chosen == null || offers == null) offers else OffersFilterFragment.apply(offers!!,
            chosen.getBooleanExtra(OffersFilterFragment.EXTRA_IS_DELIVERY, false),
            chosen.getBooleanExtra(OffersFilterFragment.EXTRA_IS_PICKUP, false),
            chosen.getIntExtra(OffersFilterFragment.EXTRA_SORT_OPTION, OffersFilterFragment.SORT_DEFAULT)))
    }

    @Deprecated("Results come through the tab shell's onActivityResult")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled results and other request codes leave the current filter in place. If the view
        // was gone, the stored Intent is still applied at the next offers update.
        if (requestCode == OffersFilterFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            filter = data
            if (!isViewDestroyed) showOffers()
        }
    }

    override fun getEmptyText(): String = getString("no_offers_available")

    /**
     * In the tab shell the filter opens over the tab (request 137), with the sort chosen last.
     */
    override fun headerLink(coordinator: TabNavigationCoordinator) = getString("filters") to {
        coordinator.goToOffersFilter(filter?.getIntExtra(OffersFilterFragment.EXTRA_SORT_OPTION, OffersFilterFragment.SORT_DEFAULT)
            ?: OffersFilterFragment.SORT_DEFAULT, true)
    }

    override fun onFloatingButtonClick() {
        tabNavigationCoordinator?.onEnterPromoCode() ?: activeCoordinator?.goToEnterPromoCode(isOrderingFlow)
    }

    override fun getScreenName() = R.string.analytics_coupons_tab
}
