/*
 * Pairs an item with its price text, a mutable count and a mutable enabled flag.
 */
package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.sdk.models.items.ItemInterface

data class ItemData(
    val item: ItemInterface,
    val price: String,
    var count: Int,
    var isEnabled: Boolean
)
