/*
 * Shows the sort and filter choices from the arguments that newInstance writes. On apply it hands
 * the checked boxes and the chosen sort to the popup coordinator. The caller keeps that choice as
 * an Intent with the EXTRA_IS_* and EXTRA_SORT_OPTION extras and runs it through the static apply,
 * which filters by order type and then sorts. SORT_DEFAULT and SORT_BY_NAME are the only sort
 * values this code acts on.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.menuwhite.utils.DiscountUtils

/**
 * Sort and filter the offers (PopupFlow.OFFERS_FILTER_OVERLAY): offers for delivery, for pickup,
 * and their order. With filter mode off only the sort is offered. The choice goes back through
 * PopupCoordinator.onOffersListFiltered.
 */
class OffersFilterFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_offers_filter, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        val args = requireArguments()
        // The checkboxes are read on apply even when this section is hidden.
        root.findViewById<View>(R.id.offers_filter_section).visibility =
            if (args.getBoolean(EXTRA_FILTER_MODE)) View.VISIBLE else View.GONE
        root.findViewById<MenuTextView>(R.id.offers_filter_title).apply { setTextViewStyle(6); text = getString("sort_and_filter") }
        root.findViewById<MenuTextView>(R.id.offers_sort_title).apply { setTextViewStyle(6); text = getString("sort_by") }
        val delivery = root.findViewById<CheckBox>(R.id.offers_filter_delivery).apply { text = getString("delivery") }
        val pickup = root.findViewById<CheckBox>(R.id.offers_filter_pickup).apply { text = getString("pickup") }
        root.findViewById<RadioButton>(R.id.offers_sort_default).text = getString("sort_recommended")
        root.findViewById<RadioButton>(R.id.offers_sort_name).text = getString("sort_by_name")
        val sort = root.findViewById<RadioGroup>(R.id.offers_sort_options)
        // Only SORT_BY_NAME checks the name button. 0 or any other stored value opens with the
        // recommended button checked.
        sort.check(if (args.getInt(EXTRA_SORT_OPTION) == SORT_BY_NAME) R.id.offers_sort_name else R.id.offers_sort_default)
        root.findViewById<MenuButton>(R.id.offers_filter_apply).apply {
            setTitle(getString("apply"))
            setOnClickListener {
                // The sort is mapped back from the checked button id to SORT_BY_NAME or
                // SORT_DEFAULT, so the coordinator never sees a radio id.
                popupCordinator?.onOffersListFiltered(delivery.isChecked, pickup.isChecked,
                    if (sort.checkedRadioButtonId == R.id.offers_sort_name) SORT_BY_NAME else SORT_DEFAULT)
            }
        }
        return root
    }

    override fun getScreenName() = R.string.analytics_coupons_tab

    companion object {
        const val EXTRA_FILTER_MODE = "filter_mode"
        const val EXTRA_SORT_OPTION = "sort_option"
        const val EXTRA_IS_DELIVERY = "is_delivery"
        const val EXTRA_IS_PICKUP = "is_pickup"
        const val REQUEST_CODE = 137

        const val SORT_DEFAULT = 0
        const val SORT_BY_NAME = 1

        @JvmStatic
        fun newInstance(sortOption: Int, filterMode: Boolean) = OffersFilterFragment().apply {
            arguments = Bundle().apply {
                putInt(EXTRA_SORT_OPTION, sortOption)
                putBoolean(EXTRA_FILTER_MODE, filterMode)
            }
        }

        /**
         * The offers the filter keeps, in its order: with delivery or pickup chosen, those usable
         * with one of the chosen order types.
         */
        @JvmStatic
        fun apply(discounts: List<Discount>, isDelivery: Boolean, isPickup: Boolean, sortOption: Int): List<Discount> {
            val wanted = mutableSetOf<OrderType.Type>()
            if (isDelivery) wanted.add(OrderType.Type.DELIVERY)
            if (isPickup) wanted.add(OrderType.Type.TAKEOUT)
            // With no box checked nothing is filtered; the list is not emptied. Example: with only
            // pickup checked, an offer available for DELIVERY and TAKEOUT is kept and one
            // available only for DELIVERY is dropped. With both checked, either type keeps an
            // offer.
            val kept = if (wanted.isEmpty()) discounts
            else discounts.filter { d -> DiscountUtils.getAvailableOrderTypes(d).any { it in wanted } }
            // Sorting ignores case and is stable, and any sort value other than SORT_BY_NAME keeps
            // the filtered order. Offers without a name get a null key, which sortedBy puts first.
            // Example: "beta", null, "Alpha" becomes null, "Alpha", "beta".
            return if (sortOption == SORT_BY_NAME) kept.sortedBy { it.name?.lowercase() } else kept
        }
    }
}
