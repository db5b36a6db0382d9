/*
 * Builds the screen from the Discount in the arguments, then asks coreModule for the discount's
 * groups at the current venue and menu. On success, prepareDiscount vets the groups and each one
 * becomes a RadioGroup of its items. The groups list is the shared state. Radio taps and
 * preselected items set the items' isChecked through pick. updateButton enables Add only when
 * every group is satisfied, and Add builds the cart item from that same list.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.os.BundleCompat
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.views.elements.buttons.MenuButton
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.models.DiscountGroup
import com.dorrifen.sdk.models.DiscountObject
import com.dorrifen.sdk.models.items.DiscountItem

/**
 * Adding an item-level discount to the order (OrderCoordinator.onGoToDiscountAddingScreen): the
 * discount's groups at this venue's menu, one item to pick in each (MenuController.prepareDiscount
 * leaves out what is not served and picks a group's only item). Add puts the discount with the
 * picked items in the cart and closes.
 */
class DiscountAddingFragment : BaseFragment() {

    private val groups = ArrayList<DiscountGroup>()
    private lateinit var add: MenuButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_discount_adding, container, false)
        root.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        // A missing or wrongly typed discount argument throws here; callers must put a Discount
        // under BUNDLE_DISCOUNT.
        val discount = BundleCompat.getParcelable(requireArguments(), BUNDLE_DISCOUNT, Discount::class.java)!!
        root.findViewById<MenuTextView>(R.id.discount_adding_title).apply {
            setTextViewStyle(1)
            text = discount.name
        }
        val list = root.findViewById<LinearLayout>(R.id.discount_adding_groups)
        add = root.findViewById<MenuButton>(R.id.discount_adding_button).apply {
            setTitle(getString("add"))
            // Stays disabled until the groups have loaded and updateButton finds every group
            // filled.
            isEnabled = false
            setOnClickListener {
                coreModule.addToCart(DiscountItem().initiateDiscountItem(discount, groups))
                popupCordinator?.onItemAdded()
            }
        }
        coreModule.getDiscountObjects(discount.id, coreModule.currentVenue.id.toLong(), coreModule.menuId.toLong(), false, { response ->
            val loaded = response?.discountObjects.orEmpty()
            // The callback can arrive after the view is gone, and then no view is touched. A false
            // from prepareDiscount also leaves the screen without groups and with Add disabled.
            if (isViewDestroyed || !MenuController(coreModule).prepareDiscount(loaded)) return@getDiscountObjects
            groups.addAll(loaded)
            groups.forEach { list.addView(groupView(it)) }
            updateButton()
        }, { error -> if (!isViewDestroyed) ErrorHelper.handleError(context, error) })
        return root
    }

    private fun groupView(group: DiscountGroup) = RadioGroup(requireContext()).apply {
        for (choice in group.items) {
            addView(RadioButton(context).apply {
                text = choice.menuItem?.name ?: choice.mainComboItem?.name
                setTextColor(ResourceManager.getFontDefaultColor(context))
                isChecked = choice.isChecked
                // Items already checked in the data are picked while the group is built, so they
                // count as chosen, with quantity 1, without a tap.
                if (choice.isChecked) pick(group, choice)
                setOnClickListener { pick(group, choice); updateButton() }
            })
        }
    }

    /** The group's one item, ordered once with the discount. */
    private fun pick(group: DiscountGroup, choice: DiscountObject) {
        // Unchecks every other item of the group, so the data matches the RadioGroup's single
        // choice before DiscountItem is built from it.
        group.items.forEach { it.isChecked = it == choice }
        choice.menuItem?.quantity = 1
    }

    private fun updateButton() {
        // Example: with two groups and one picked, all() is false until the second is picked. An
        // empty groups list gives true.
        add.isEnabled = groups.all { it.isAtLeastOneItemSelectedInGroup && it.areMandatoryItemsSelected() }
    }

    override fun onResume() {
        super.onResume()
        activeCoordinator?.setToolbarTitle(getString("details"))
    }

    override fun getScreenName() = R.string.analytics_coupons_tab
}
