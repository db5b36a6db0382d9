/*
 * Turns a menu subcategory into a flat list of adapter rows and decides whether each item, combo
 * or discount can be ordered right now. Availability is built from the item's disabled flag, the
 * add-to-cart check in ItemUtils, the current order type, and serving times looked up per
 * subcategory id in coreModule.subcategoryServingTimes. The mapping changes the SDK objects it is
 * given: it copies subcategory fields onto items, prunes combo and discount choices, and
 * auto-selects single-option discount groups. For cart items it refetches each item, combo or
 * discount through coreModule callbacks, copies the new prices onto the existing objects by
 * matching ids, and then calls onUpdated.
 */
package com.dorrifen.menuwhite.repositories.mapping

import android.util.Log
import com.android.volley.VolleyError
import com.dorrifen.menuwhite.adapters.data.ItemData
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.data.SubcategoryData
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.ItemUtils
import com.dorrifen.sdk.models.DiscountGroup
import com.dorrifen.sdk.models.DiscountGroupType
import com.dorrifen.sdk.models.DiscountObject
import com.dorrifen.sdk.models.ItemValid
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.ServingTime
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.models.items.DiscountItem
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.models.items.MenuComboMeal
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.utils.ServingTimeUtil
import java.util.Collections

/**
 * Keeps no state of its own, so every answer depends on the venue, order type, pickup time and
 * serving times that coreModule holds at the moment of the call.
 */
class MenuController(private val coreModule: MenuCoreModule) {

    // region Menu Mapping
    private fun prefillMenuItems(subcategory: Subcategory) {
        // A null or empty item list leaves the subcategory untouched; a null category name becomes
        // an empty string on each item.
        if (!subcategory.menuItems.isNullOrEmpty()) {
            for (item in subcategory.menuItems) {
                item.served = subcategory.isServed
                item.categoryId = subcategory.categoryId
                item.itemCategoryName = subcategory.categoryName ?: ""
                item.subcategoryName = subcategory.name
                item.coreSubcategoryId = subcategory.coreSubcategoryId
                item.coreSubcategoryName = subcategory.name
            }
        }
    }

    /**
     * Rows come out in a fixed order: one header, then one row per combo, then one row per plain
     * item, so 2 combos and 3 items give 6 rows. The subcategory gets an empty serving-time list
     * when coreModule has no entry for its id.
     */
    fun prepareMenuItems(subcategory: Subcategory): List<MenuAdapterItem> {
        //Copy subcategory info onto its items
        prefillMenuItems(subcategory)

        // assign servingTimes to the subcategory
        subcategory.servingTimes = getSubcategoryServingTime(subcategory.id)

        // create items list
        val items = mutableListOf<MenuAdapterItem>()

        // Adding Subcategory Header
        MenuAdapterItem().apply {
            subcategoryData = SubcategoryData(subcategory, true, isSubcategoryEnabled(subcategory.id))
            items.add(this)
        }

        // Adding Combos
        for (combo in subcategory.menuComboMeals) {
            // The combo's main items are pruned in place before its price and enabled state are
            // computed, so the price range and isEnabled see only the remaining entries.
            filterMainComboItems(combo.mainComboItems)
            // Set before createComboData, which checks the subcategory's serving times through
            // this id.
            combo.subcategoryId = subcategory.id
            items.add(prepareComboData(combo))
        }

        // Adding items
        for (item in subcategory.menuItems) {
            // Must be set before prepareItemData, because the serving-time lookup for a plain item
            // goes through item.subcategoryId.
            item.subcategoryId = subcategory.id
            items.add(prepareItemData(item))
        }

        return items
    }

    private fun prepareComboData(menuComboMeal: MenuComboMeal): MenuAdapterItem {
        return MenuAdapterItem().apply {
            itemData = createComboData(menuComboMeal)
        }
    }

    /**
     * Uses the MenuComboMeal overload of isSubcategoryItemAvailable, which has no pickup-time
     * shortcut: the combo must pass isAvailable, keep at least one main item, and its subcategory
     * must be in serving time.
     */
    fun createComboData(menuComboMeal: MenuComboMeal): ItemData {
        return ItemData(
            item = menuComboMeal,
            price = getPriceForComboCluster(menuComboMeal),
            count = coreModule.getItemQuantity(menuComboMeal),
            isEnabled = isSubcategoryItemAvailable(menuComboMeal) && isSubcategoryEnabled(menuComboMeal.subcategoryId)
        )
    }

    /**
     * Works in three passes on the same list and returns it. Example: a main item whose drinks
     * group loses both choices to serving time gets comboMeal set to null and is then removed,
     * while a main item whose comboMeal was already null is removed as well.
     */
    fun filterMainComboItems(mainComboItems: MutableList<MainComboItem>): List<MainComboItem> {
        mainComboItems.removeIf { !isAvailableByServingTime(it.menuItem) }
        for (mainComboItem in mainComboItems) {
            mainComboItem.comboMeal?.let { comboMeal ->
                for (comboGroup in comboMeal.comboGroups) {
                    // Keeps only combo choices whose menu item is in serving time.
                    comboGroup.comboItems = comboGroup.comboItems.filterNot { !isAvailableByServingTime(it.menuItem) }
                }

                for (comboGroup in comboMeal.comboGroups) {
                    if (comboGroup.comboItems.isEmpty()) {
                        mainComboItem.comboMeal = null
                        // One empty group is enough to drop the whole selectable combo, so the
                        // loop stops there.
                        break
                    }
                }
            }
        }
        //Remove main items if without all childItems in selectable combos
        mainComboItems.removeIf { it.comboMeal == null }

        return mainComboItems
    }

    private fun prepareItemData(menuItem: Item): MenuAdapterItem {
        return MenuAdapterItem().apply {
            // A plain item shows its priceByOrderType as a single formatted price, never a range.
            val price = CurrencyUtils.getFormattedLocalizedCurrency(menuItem.priceByOrderType)
            itemData = ItemData(
                item = menuItem,
                price = price,
                count = coreModule.getItemQuantity(menuItem),
                isEnabled = isSubcategoryItemAvailable(menuItem, false)
            )
        }
    }

    /**
     * Shows the spread of the main items' minimal prices: [500, 700, 500] gives formatted 500 " -
     * " formatted 700, [500, 500] gives one price, and an empty list gives an empty string.
     */
    private fun getPriceForComboCluster(menuComboMeal: MenuComboMeal): String {
        val priceList = mutableListOf<Int>()

        for (item in menuComboMeal.mainComboItems) {
            priceList.add(item.minimalPrice)
        }

        return if (priceList.isNotEmpty()) {
            val minPrice = Collections.min(priceList)
            val maxPrice = Collections.max(priceList)
            when (minPrice) {
                maxPrice -> formattedPrice(minPrice)
                else -> formattedPrice(minPrice) + " - " + formattedPrice(maxPrice)
            }
        } else ""
    }

    private fun formattedPrice(price: Int): String {
        return CurrencyUtils.getFormattedLocalizedCurrency(price.toDouble())
    }

    /**
     * Because && binds tighter than ||, an Item, MainComboItem or DiscountItem is treated as
     * available whenever no pickup time is selected; otherwise it must pass isAvailable and its
     * serving-time check. Any other type is false. isCartItem matters only for combos and
     * discounts.
     */
    fun isSubcategoryItemAvailable(item: ItemInterface?, isCartItem: Boolean = false): Boolean {
        return when (item) {
            is Item -> coreModule.pickupTimeSelected == null || isAvailable(item) && isAvailableByServingTime(item)
            is MainComboItem -> coreModule.pickupTimeSelected == null || isAvailable(item) && isAvailableByServingTime(item, isCartItem)
            is DiscountItem -> coreModule.pickupTimeSelected == null || isAvailable(item) && isAvailableByServingTime(item, isCartItem)
            else -> false
        }
    }

    /**
     * Adds the order-type gate for cart contents and passes isCartItem as true, which stops
     * unchecked combo choices from blocking the item.
     */
    fun isItemAvailableInCart(item: ItemInterface): Boolean {
        return isAvailableByOrderType(item) && isSubcategoryItemAvailable(item, true)
    }

    /**
     * A null order type or a type not listed here makes the item unavailable.
     */
    private fun isAvailableByOrderType(item: ItemInterface): Boolean {
        return coreModule.currentOrderType?.let { orderType ->
            when (orderType.type) {
                OrderType.Type.TAKEOUT, OrderType.Type.CURBSIDE -> item.allowTakeoutCartItem()
                OrderType.Type.DINEIN, OrderType.Type.DINEIN_QS -> item.allowDineInCartItem()
                OrderType.Type.FOODSPOT -> item.allowFoodspotCartItem()
                OrderType.Type.DELIVERY -> item.allowDeliveryCartItem()
                else -> false
            }
        } ?: false
    }

    /**
     * Deliver-later counts as false when there is no delivery venue, and advance ordering is
     * passed as whether an ordering date is set.
     */
    private fun isAvailable(item: ItemInterface): Boolean {
        return !item.isDisabled && ItemUtils.validForAddToCart(
            item,
            coreModule.currentVenue,
            coreModule.currentOrderType,
            coreModule.isCurrentVenueClosingSoon,
            coreModule.deliveryVenue?.isDeliverLater ?: false,
            coreModule.isFoodspotOpen,
            coreModule.orderingAdvanceDate != null
        ) == ItemValid.ITEM_ALLOWED
    }

    private fun isSubcategoryItemAvailable(menuComboMeal: MenuComboMeal): Boolean {
        return isAvailable(menuComboMeal) && menuComboMeal.mainComboItems.isNotEmpty()
    }

    /**
     * A subcategory with no stored serving times is checked against an empty list.
     */
    fun isSubcategoryEnabled(subcategoryId: Long): Boolean {
        return ServingTimeUtil.isInServingTimes(getSubcategoryServingTime(subcategoryId))
    }

    fun isAvailableByServingTime(item: Item?): Boolean {
        // An item whose subcategory has no serving-time entry is reported unavailable.
        val servingTimes = coreModule.subcategoryServingTimes[item?.subcategoryId]
        return servingTimes?.let { times -> ServingTimeUtil.isInServingTimes(times) } ?: false
    }

    private fun getSubcategoryServingTime(subcategoryId: Long): List<ServingTime> {
        return coreModule.subcategoryServingTimes[subcategoryId] ?: emptyList()
    }

    /**
     * The main menu item must be in serving time, and every choice in a non-empty group must be in
     * serving time or, for cart items only, be unchecked. isGroupAvailable carries its last value
     * past empty groups, so the result is false when comboMeal is null, has no groups, or its
     * first group is empty. The loop stops at the first failing group.
     */
    private fun isAvailableByServingTime(mainComboItem: MainComboItem, isCartItem: Boolean): Boolean {
        var isGroupAvailable = false
        var availableByServingTime = isAvailableByServingTime(mainComboItem.menuItem)
        val comboMeal = mainComboItem.comboMeal
        comboMeal?.let {
            for (group in it.comboGroups) {
                if (group.comboItems.isNotEmpty()) {
                    isGroupAvailable = group.comboItems.all { item -> isAvailableByServingTime(item.menuItem) || !item.isChecked && isCartItem }
                }
                if (!isGroupAvailable) {
                    break
                }
            }
        }
        availableByServingTime = availableByServingTime && isGroupAvailable
        return availableByServingTime
    }

    /**
     * Null or empty discount groups count as available. Otherwise only checked objects are tested:
     * MENU_ITEM objects by their menu item, COMBO_MEAL objects by their main combo item, and any
     * other group type fails. The first failure ends both loops.
     */
    private fun isAvailableByServingTime(discountItem: DiscountItem, isCartItem: Boolean): Boolean {
        var isAvailableByServingTime = true

        discountItem.discountGroups?.let {
            if (it.isNotEmpty()) {
                // stays false when no item is checked
                isAvailableByServingTime = false
                for (group in discountItem.discountGroups) {
                    for (item in group.items.filter { it.isChecked }) {
                        isAvailableByServingTime = when (group.type) {
                            DiscountGroupType.MENU_ITEM -> isAvailableByServingTime(item.menuItem)
                            DiscountGroupType.COMBO_MEAL -> {
                                item.mainComboItem?.let { mainComboItem -> isAvailableByServingTime(mainComboItem, isCartItem) } ?: false
                            }
                            else -> false
                        }
                        if (!isAvailableByServingTime)
                            break
                    }
                    if (!isAvailableByServingTime)
                        break
                }
            }
        }
        return isAvailableByServingTime
    }

    fun getItemQuantity(item: ItemInterface): Int {
        return coreModule.getItemQuantity(item)
    }

    /**
     * Returns false if there are no groups or any group starts empty. Groups are then filtered one
     * by one, so when a later group ends up empty the earlier ones have already been pruned and
     * tagged. Example: groups A [x, y] and B [z]; if y is unavailable, x is checked automatically,
     * and if z is unavailable the call returns false.
     */
    fun prepareDiscount(discountGroups: List<DiscountGroup>): Boolean {

        if (discountGroups.isEmpty()) {
            return false
        }

        for (group in discountGroups) {
            if (group.items.isEmpty()) {
                return false
            }
        }

        for (group in discountGroups) {
            // Objects are tested as non-cart items, so unchecked combo choices outside serving
            // time still count against them.
            group.items.removeIf { !isSubcategoryItemAvailable(it.item, false) }

            for (item in group.items) {
                // Each remaining object is tagged with its group's id.
                item.discountGroupId = group.id
            }

            when {
                group.items.isEmpty() -> return false
                group.items.size == 1 -> group.items[0].isChecked = true
            }
        }
        return true
    }

    /**
     * Each cart item starts its own request, so onUpdated fires once per successful response in
     * the order responses arrive. Types other than these three are skipped.
     */
    fun refreshPriceForCartItems(items: List<ItemInterface>, onUpdated: (ItemInterface) -> Unit) {
        for (cartItem in items) {
            when (cartItem) {
                is Item -> cartItem.updatePriceForItem(onUpdated)
                is MainComboItem -> updatePriceForCombo(cartItem, onUpdated)
                is DiscountItem -> updatePriceForDiscount(cartItem, onUpdated)
            }
        }
    }

    private fun Item.updatePriceForItem(onUpdated: (ItemInterface) -> Unit) {
        // Uses the categoryId and subcategoryId already stored on the item, which are set while
        // the menu is prepared.
        coreModule.getMenuItemById(
            coreModule.menuId,
            categoryId,
            subcategoryId,
            id.toInt(),
            true,
            { response -> updatePrice(this@updatePriceForItem, response.menuItem).run { onUpdated.invoke(this@updatePriceForItem) } },
            { error -> handleError(error) }
        )
    }

    private fun updatePriceForCombo(cartItem: MainComboItem, onUpdated: (ItemInterface) -> Unit) {
        // A combo without a menu item sends no request and never triggers onUpdated.
        cartItem.menuItem?.let { menuItem ->
            coreModule.getComboMealById(
                coreModule.menuId,
                menuItem.categoryId,
                menuItem.subcategoryId,
                menuItem.id.toInt(),
                cartItem.id,
                true,
                { response -> updatePrice(cartItem, response.comboMeal).run { onUpdated.invoke(cartItem) } },
                { error -> handleError(error) }
            )
        }
    }

    private fun updatePriceForDiscount(cartItem: DiscountItem, onUpdated: (ItemInterface) -> Unit) {
        // A discount with null or empty groups sends no request and never triggers onUpdated.
        cartItem.discountGroups?.let { discountGroups ->
            if (discountGroups.isNotEmpty()) {
                coreModule.getDiscountObjects(
                    cartItem.id,
                    coreModule.currentVenue.id.toLong(),
                    coreModule.menuId.toLong(),
                    true,
                    { response -> updatePrice(cartItem.discountGroups, response.discountObjects).run { onUpdated.invoke(cartItem) } },
                    { error -> handleError(error) }
                )
            }
        }
    }

    /**
     * Price levels and modifier groups are matched by id; ids present only in the response are
     * ignored, and old entries missing from it keep their previous prices.
     */
    private fun updatePrice(oldItem: Item, newItem: Item) {
        for (level in newItem.priceLevels) {
            oldItem.priceLevels.firstOrNull { it.id == level.id }?.priceByOrderType = level.price
        }
        for (group in newItem.modifierGroups) {
            oldItem.modifierGroups.firstOrNull { it.id == group.id }?.updateModifierPrices(group.modifiers)
        }
    }

    /**
     * Copies the combo's own price and price level, then modifier prices for the main menu item,
     * then each combo choice located by its group id and item id.
     */
    private fun updatePrice(oldItem: MainComboItem, newItem: MainComboItem) {
        oldItem.priceByOrderType = newItem.priceByOrderType
        oldItem.priceLevel = newItem.priceLevel

        newItem.menuItem?.let { menuItem ->
            for (mg in menuItem.modifierGroups) {
                oldItem.menuItem?.modifierGroups?.firstOrNull { it.id == mg.id }?.updateModifierPrices(mg.modifiers)
            }
        }

        newItem.comboMeal?.let { comboMeal ->
            for (cg in comboMeal.comboGroups) {
                for (ci in cg.comboItems) {
                    oldItem.comboMeal?.getComboItemByIds(cg.id, ci.id)?.let {
                        it.priceByOrderType = ci.priceByOrderType
                        it.priceLevel = ci.priceLevel

                        for (mg in ci.menuItem?.modifierGroups ?: emptyList()) {
                            // Inside this lambda `it` is the old choice's modifier group, compared
                            // with the refreshed group's id.
                            it.menuItem?.modifierGroups?.firstOrNull { it.id == mg.id }?.updateModifierPrices(mg.modifiers)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only groups whose id exists in both lists are refreshed.
     */
    private fun updatePrice(oldGroups: MutableList<DiscountGroup>, newGroups: List<DiscountGroup>) {
        for (newGroup in newGroups) {
            oldGroups.firstOrNull { it.id == newGroup.id }?.updatePriceForDiscountObjects(newGroup.items)
        }
    }

    /**
     * Discount objects are matched by id and refreshed according to the type of their wrapped
     * item; objects of any other type keep their prices.
     */
    private fun DiscountGroup.updatePriceForDiscountObjects(newItems: List<DiscountObject>) {
        for (newItem in newItems) {
            this.items.firstOrNull { it.id == newItem.id }?.let {
                when (it.item) {
                    is Item -> {
                        it.menuItem?.let { oldItem ->
                            newItem.menuItem?.let { newItem ->
                                updatePrice(oldItem, newItem)
                            }
                        }
                    }
                    is MainComboItem -> {
                        it.mainComboItem?.let { oldItem ->
                            newItem.mainComboItem?.let { newItem ->
                                updatePrice(oldItem, newItem)
                            }
                        }
                    }
                    else -> return@let
                }
            }
        }
    }

    /**
     * A failed request is only logged, and onUpdated is not called for that cart item.
     */
    private fun handleError(error: VolleyError) {
        Log.e("MenuController", "Issue with getting price for cart item: " + error.message)
    }
}
