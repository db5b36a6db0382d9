/*
 * Models a combo cluster that Gson builds from JSON and the parcelize plugin parcels from its
 * constructor properties. Served, available, price and order-type permissions are derived on each
 * call from mainComboItems. Any main item that is served, available or allowed makes the cluster
 * so, and the cheapest one sets the price.
 */
package com.dorrifen.sdk.models.items

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.models.CalculationItem
import com.dorrifen.sdk.models.Images
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.State
import com.dorrifen.sdk.models.Translation
import kotlinx.parcelize.Parcelize

/**
 * A combo cluster of a subcategory: one menu row that groups the main combo items the customer
 * chooses from. Its price and availability come from those main items.
 */
@Parcelize
data class MenuComboMeal(
    override val id: Long = 0,
    @SerializedName("core_menu_combo_meal_id")
    val coreMenuComboMealId: Long = 0,
    @SerializedName("name")
    private val mealName: String? = null,
    @SerializedName("description")
    private val mealDescription: String? = null,
    val translations: Translation? = null,
    val image: Images? = null,
    val state: State? = State.ACTIVE,
    @SerializedName("main_combo_items")
    val mainComboItems: MutableList<MainComboItem> = mutableListOf(),
    var categoryId: Int = 0,
    var subcategoryId: Long = 0,
    override var quantity: Int = 0
) : ItemInterface {

    override val name: String
        get() = translations?.name?.takeIf { it.isNotEmpty() } ?: mealName.orEmpty()

    override val description: String
        get() = translations?.description?.takeIf { it.isNotEmpty() } ?: mealDescription.orEmpty()

    override val images: Images
        get() = image ?: Images()

    /**
     * Any state but ACTIVE counts as disabled, including null.
     */
    override val isDisabled: Boolean
        get() = state != State.ACTIVE

    /** Served while any of its main items is. */
    override val isServed: Boolean
        get() = mainComboItems.any { it.isServed }

    /**
     * With no main items any returns false, so an empty cluster is neither available nor served.
     */
    override val isAvailable: Boolean
        get() = mainComboItems.any { it.isAvailable }

    /** The cheapest main combo item; 0 without any. */
    override val minimalPrice: Int
        get() = mainComboItems.minOfOrNull { it.minimalPrice } ?: 0

    /**
     * Priced at the cheapest main item: e.g. a cheapest price of 800 and quantity 3 give 2400.0,
     * and an empty cluster gives 0.0.
     */
    override val subtotalPrice: Float
        get() = (minimalPrice * quantity).toFloat()

    override fun getCalculationItem(): CalculationItem = CalculationItem(this)

    /**
     * As with availability, an empty list gives false for every order type.
     */
    override fun allowDineIn(): Boolean = mainComboItems.any { it.allowDineIn() }

    override fun allowTakeout(): Boolean = mainComboItems.any { it.allowTakeout() }

    override fun allowDelivery(): Boolean = mainComboItems.any { it.allowDelivery() }

    override fun allowFoodspot(): Boolean = mainComboItems.any { it.allowFoodspot() }

    override fun allowDineInCartItem(): Boolean = allowDineIn()

    override fun allowTakeoutCartItem(): Boolean = allowTakeout()

    override fun allowDeliveryCartItem(): Boolean = allowDelivery()

    override fun allowFoodspotCartItem(): Boolean = allowFoodspot()

    /**
     * Only the id is compared, unlike Item: two entries of the same cluster are one cart line
     * whatever their quantities.
     */
    override fun equals(item: ItemInterface): Boolean = item is MenuComboMeal && id == item.id

    override fun equals(other: Any?): Boolean = other is ItemInterface && equals(other)

    /**
     * Matches equals, which also compares only the id.
     */
    override fun hashCode(): Int = id.hashCode()
}
