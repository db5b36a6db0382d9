/*
 * Tells the two-column grid how wide each view type is.
 */
package com.dorrifen.menuwhite.common.customization

import androidx.recyclerview.widget.GridLayoutManager
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.ITEM_GRID_TYPE
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.PLACEHOLDER

internal class ItemSpanSizeLookup(
    private val itemViewType: (position: Int) -> Int,
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // Placeholders and grid items take one of the two spans, so they pair up side by side.
        // Every other type, such as headers, fills the row.
        return when (itemViewType(position)) {
            PLACEHOLDER,
            ITEM_GRID_TYPE -> 1
            else -> 2
        }
    }
}
