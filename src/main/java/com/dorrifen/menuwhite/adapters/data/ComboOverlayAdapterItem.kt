/*
 * One overlay row; type defaults to 1, text to empty strings, with optional image URL and item.
 */
package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.sdk.models.items.ItemInterface

data class ComboOverlayAdapterItem(
    val type: Int = 1,
    val imageUrl: String? = null,
    val name: String = "",
    val description: String = "",
    val item: ItemInterface? = null
)
