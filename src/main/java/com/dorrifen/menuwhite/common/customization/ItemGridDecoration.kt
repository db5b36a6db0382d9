/*
 * Adds spacing around grid cards in a two-column list. The padding depends on which column a card
 * sits in and whether it is in the last row. Placeholders and grid items get their spacing as the
 * view's relative padding, and the top padding is kept. Every other view type gets a zero offset.
 */
package com.dorrifen.menuwhite.common.customization

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.GRID_SPAN_COUNT
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.ITEM_GRID_TYPE
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.PLACEHOLDER
import com.dorrifen.menuwhite.extensions.dpToPx

/**
 * Both lambdas are read again on every layout pass, so they must reflect the adapter's current
 * contents.
 */
internal class ItemGridDecoration(
    private val itemViewType: (position: Int) -> Int,
    private val itemCount: () -> Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val topEdgeSpacing = 24.dpToPx
        val sidesSpacing = 12.dpToPx

        val itemPosition = parent.getChildAdapterPosition(view)

        when (itemViewType(itemPosition)) {
            PLACEHOLDER,
            ITEM_GRID_TYPE -> {
                val allItemsCount = itemCount()
                // This cast requires the RecyclerView to use a GridLayoutManager, which
                // ItemLayoutManager provides whenever the config is GRID.
                val currentSpan = (parent.layoutManager as GridLayoutManager).spanSizeLookup.getSpanIndex(itemPosition, GRID_SPAN_COUNT)
                // The last row gets 16dp instead of 12dp. With 6 items, position 5 qualifies as
                // the last item. Position 4 qualifies as the left cell of the final pair.
                val bottomSpacing = if (itemPosition == allItemsCount - 1 || (currentSpan == 0 && itemPosition == allItemsCount - 2)) {
                    16.dpToPx
                } else {
                    12.dpToPx
                }
                // The outer edges get 24dp and each inner edge gets 6dp. For span 0 that means
                // start 24dp and end 6dp, so the two columns are 12dp apart.
                val startSpacing = if (currentSpan == 0) topEdgeSpacing else sidesSpacing / 2
                val endSpacing = if (currentSpan == 0) sidesSpacing / 2 else topEdgeSpacing
                view.setPaddingRelative(startSpacing, view.paddingTop, endSpacing, bottomSpacing)
            }
            else -> {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
