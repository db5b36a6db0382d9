/*
 * Models one ordered combo as Gson reads it and Parcelize carries it, and answers the
 * ItemInterface questions that DiscountObject and other callers ask. The name and images fall back
 * from the combo's own values to the menu item's. The price falls back from the order-type price
 * to the price level, then to 0, and totals add the main item's selected modifiers and the combo
 * meal's part. The order-type checks all run through allows, which needs the main menu item plus
 * an allowed item in each side group. Equality ignores quantity, so the same choices match.
 */
package com.dorrifen.sdk.models

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.items.ComboMeal
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import kotlinx.parcelize.Parcelize

/**
 * A combo as the customer orders it: the main item (a menu item at a price level) with the combo
 * meal whose side groups hold the other choices. Prices are in minor units.
 */
@Parcelize
data class MainComboItem(
    override val id: Long = 0,
    @SerializedName("core_combo_item_id")
    val coreComboItemId: Long = 0,
    @SerializedName("name")
    private val itemName: String? = null,
    @SerializedName("description")
    private val itemDescription: String? = null,
    val image: Images? = null,
    val translations: Translation? = null,
    @SerializedName("price_by_order_type")
    var priceByOrderType: Int? = null,
    @SerializedName("menu_item_price_level")
    var priceLevel: PriceLevel? = null,
    @SerializedName("menu_item")
    var menuItem: Item? = null,
    @SerializedName("combo_meal")
    var comboMeal: ComboMeal? = null,
    val state: State? = State.ACTIVE,
    @SerializedName("is_available")
    override val isAvailable: Boolean = true,
    override var quantity: Int = 1,
    var discountGroupId: Long = 0,
    var isAvailableForReordering: Boolean = true
) : ItemInterface {

    /** The translated name, else the own name, else the menu item's name. */
    override val name: String
        get() = translations?.name?.takeIf { it.isNotEmpty() }
            ?: itemName?.takeIf { it.isNotEmpty() }
            ?: menuItem?.name.orEmpty()

    /**
     * The description takes the translation first, else its own text, and unlike name it never
     * falls back on the menu item.
     */
    override val description: String
        get() = translations?.description?.takeIf { it.isNotEmpty() } ?: itemDescription.orEmpty()

    /** Never null: falls back to the menu item's images, then to empty ones. */
    override val images: Images
        get() = image ?: menuItem?.image ?: Images()

    /**
     * Any state but ACTIVE disables the combo, including a null state from the backend.
     */
    override val isDisabled: Boolean
        get() = state != State.ACTIVE

    /**
     * Without a menu item the combo counts as served.
     */
    override val isServed: Boolean
        get() = menuItem?.isServed ?: true

    /** The order-type price wins over the price level; with neither the price is 0. */
    fun getPrice(): Int = priceByOrderType ?: priceLevel?.price ?: 0

    /**
     * Only the main item's selected modifiers, and none when there is no menu item.
     */
    fun getSelectedModifiers(): List<Modifier> = menuItem?.selectedModifiers ?: emptyList()

    /** The main item's mandatory modifiers are chosen; true without a menu item. */
    fun allMandatoryModifiersSelected(): Boolean = menuItem?.allMandatoryModifiersSelected() ?: true

    /** Lowest price of the combo: the main item plus the cheapest item of each group. */
    override val minimalPrice: Int
        get() = getPrice() + (comboMeal?.getMinimalPrice() ?: 0)

    /**
     * Price of the combo as chosen, times the quantity: the main item with its selected modifiers
     * plus the combo meal's groups and checked items.
     */
    override val subtotalPrice: Float
        get() {
            // Example: a price of 500, selected modifiers of 50 and 30, and a combo meal subtotal
            // of 200.5 give 780.5 for one unit.
            val unit = getPrice() + getSelectedModifiers().sumOf { it.price } + (comboMeal?.getSubtotalPrice() ?: 0f)
            // Quantity multiplies the full unit, so a quantity of 2 turns 780.5 into 1561.0.
            return unit * quantity
        }

    override fun getCalculationItem(): CalculationItem = CalculationItem(this)

    /**
     * The main item must allow the order type, and each side group must have an item that does;
     * for a cart item only the checked side items count.
     */
    private fun allows(isCartItem: Boolean, main: (Item) -> Boolean, side: (ComboGroup, Boolean) -> Boolean): Boolean {
        // With no menu item the main part fails, so the combo is refused for that order type.
        val mainAllowed = menuItem?.let(main) ?: false
        // Only SIDE groups are checked; other group types, a missing combo meal or a missing group
        // list pass, and the flag tells each group whether to count only checked items.
        val sidesAllowed = comboMeal?.comboGroups?.all { it.type != ComboGroupType.SIDE || side(it, isCartItem) } ?: true
        return mainAllowed && sidesAllowed
    }

    /**
     * The menu variants pass false, so any item of a side group may satisfy it.
     */
    override fun allowDineIn(): Boolean = allows(false, Item::allowDineIn, ComboGroup::existAtLeastOneItemAllowDineIn)

    override fun allowTakeout(): Boolean = allows(false, Item::allowTakeout, ComboGroup::existAtLeastOneItemAllowTakeout)

    override fun allowDelivery(): Boolean = allows(false, Item::allowDelivery, ComboGroup::existAtLeastOneItemAllowDelivery)

    override fun allowFoodspot(): Boolean = allows(false, Item::allowFoodspot, ComboGroup::existAtLeastOneItemAllowFoodspot)

    /**
     * The cart variants pass true, so only the side items the customer checked count.
     */
    override fun allowDineInCartItem(): Boolean = allows(true, Item::allowDineIn, ComboGroup::existAtLeastOneItemAllowDineIn)

    override fun allowTakeoutCartItem(): Boolean = allows(true, Item::allowTakeout, ComboGroup::existAtLeastOneItemAllowTakeout)

    override fun allowDeliveryCartItem(): Boolean = allows(true, Item::allowDelivery, ComboGroup::existAtLeastOneItemAllowDelivery)

    override fun allowFoodspotCartItem(): Boolean = allows(true, Item::allowFoodspot, ComboGroup::existAtLeastOneItemAllowFoodspot)

    /**
     * The same cart line: same combo item, same choices on the main item and the same side items
     * checked. Quantity is left out.
     */
    override fun equals(item: ItemInterface): Boolean =
        item is MainComboItem && id == item.id && menuItem == item.menuItem && comboMeal == item.comboMeal

    /**
     * Every comparison goes through equals(ItemInterface), replacing the data class equals, so
     * quantity, price and the other fields are ignored.
     */
    override fun equals(other: Any?): Boolean = other is ItemInterface && equals(other)

    /**
     * Hashes only the id, which equal combos always share.
     */
    override fun hashCode(): Int = id.hashCode()
}
