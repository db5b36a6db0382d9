package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.sdk.models.items.ItemInterface

/**
 * Holder class for a single item in the order summary.
 * @property positionInCart Position of the order item in the cart.
 * @property item [ItemInterface] instance that holds the data for the item.
 */
data class OrderSummaryAdapterItem(
    val positionInCart: Int = 0,
    val item: ItemInterface
)
