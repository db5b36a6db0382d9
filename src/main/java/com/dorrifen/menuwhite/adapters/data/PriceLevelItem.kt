package com.dorrifen.menuwhite.adapters.data

/**
 * Holder class for price level data.
 * @property id ID for the associated price level.
 * @property title Main text for the price level.
 * @property description Description for the price level.
 * @property isSelected Indicates whether or not the price level has been selected.
 * @property dividerViewStyle Style of the divider view.
 * @property price Price associated with the price level.
 */
data class PriceLevelItem(
    val id: Long,
    val title: String,
    val description: String,
    var isSelected: Boolean,
    val dividerViewStyle: Int,
    val price: Int = 0
)
