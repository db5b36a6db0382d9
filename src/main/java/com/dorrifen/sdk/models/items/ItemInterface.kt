package com.dorrifen.sdk.models.items

import android.os.Parcelable

import com.dorrifen.sdk.models.CalculationItem
import com.dorrifen.sdk.models.Images

/**
 * Common contract for menu and cart items, Parcelable so they can be passed between Android
 * components.
 */
interface ItemInterface : Parcelable {

    var quantity: Int

    val id: Long

    val name: String

    val description: String

    fun allowDineIn(): Boolean

    fun allowTakeout(): Boolean

    fun allowDelivery(): Boolean

    fun allowFoodspot(): Boolean

    val images: Images?

    val isDisabled: Boolean

    val isServed: Boolean

    val isAvailable: Boolean

    /**
     * Total price of an item, used to display the price on UI items.
     *
     * @return Price calculated for an item
     */
    val subtotalPrice: Float

    /**
     * Minimum price for an item.
     **/
    val minimalPrice: Int

    /**
     * Calculation data (taxes/tips) for this item.
     **/
    fun getCalculationItem(): CalculationItem

    /**
     * Separate from allowDineIn() so availability can be checked for an item already in the cart.
     */
    fun allowDineInCartItem(): Boolean

    fun allowTakeoutCartItem(): Boolean

    fun allowDeliveryCartItem(): Boolean

    fun allowFoodspotCartItem(): Boolean

    /**
     * Comparison between two items.
     **/
    fun equals(item: ItemInterface): Boolean
}
