/*
 * Builds everything once in onCreateView from the Discount and the preview flag in the arguments,
 * with no loading and no state kept. The preview flag changes only the venues button's label and
 * hides the cash-register button. Both buttons go through popupCordinator and do nothing when it
 * is null.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.BundleCompat
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.discount.DiscountConditionSectionView
import com.dorrifen.sdk.models.Discount

/**
 * A discount's details (BaseCoordinator.onGoToDiscountDetailsFragment, or the menu's discount row
 * as a preview, BUNDLE_DISCOUNT_PREVIEW): its name, description and conditions, the restaurants
 * that take it (PopupCoordinator.onGoToCouponListOfVenuesFragment) and, outside the preview, its
 * code for the cash register (PopupCoordinator.startCouponPosRedemptionFragment).
 */
class DiscountDetailsFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_discount_details, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        val arguments = requireArguments()
        // Throws when the discount argument is missing; a missing preview flag reads as false,
        // which gives the full view.
        val discount = BundleCompat.getParcelable(arguments, BUNDLE_DISCOUNT, Discount::class.java)!!
        val preview = arguments.getBoolean(BUNDLE_DISCOUNT_PREVIEW)

        root.findViewById<MenuTextView>(R.id.discount_details_title).apply {
            setTextViewStyle(1)
            text = discount.name
        }
        root.findViewById<MenuTextView>(R.id.discount_details_description).apply {
            setTextViewStyle(7)
            text = discount.description
            // A null or empty description hides the text instead of leaving a blank row.
            visibility = if (discount.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        root.findViewById<FrameLayout>(R.id.discount_details_conditions).addView(
            DiscountConditionSectionView(context).apply {
                setDiscountConditions(discount.discountConditions)
                update()
            })
        root.findViewById<MenuButton>(R.id.discount_details_venues).apply {
            // Example: preview true shows "discount_see_venues" and false shows
            // "discount_order_online". Either way the tap opens the same venue list, with false as
            // its second argument.
            setTitle(getString(if (preview) "discount_see_venues" else "discount_order_online"))
            setOnClickListener { popupCordinator?.onGoToCouponListOfVenuesFragment(discount, false) }
        }
        root.findViewById<MenuButton>(R.id.discount_details_cash_register).apply {
            visibility = if (preview) View.GONE else View.VISIBLE
            setTitle(getString("use_at_cash_register"))
            setOnClickListener { popupCordinator?.startCouponPosRedemptionFragment(discount) }
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // Set in onResume rather than onCreateView, so the toolbar title is set again whenever
        // this screen returns to the front.
        activeCoordinator?.setToolbarTitle(getString("details"))
    }

    override fun getScreenName() = R.string.analytics_coupons_tab
}
