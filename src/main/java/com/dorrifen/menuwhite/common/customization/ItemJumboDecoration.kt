/*
 * Adds spacing to full-width jumbo cards and placeholders by setting the view's relative padding.
 * Other view types get zero offsets.
 */
package com.dorrifen.menuwhite.common.customization

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.ITEM_JUMBO_TYPE
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager.Companion.PLACEHOLDER
import com.dorrifen.menuwhite.extensions.dpToPx

internal class ItemJumboDecoration(
    private val itemViewType: (position: Int) -> Int,
    private val itemCount: () -> Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val sidesSpacing = 24.dpToPx

        val itemPosition = parent.getChildAdapterPosition(view)

        when (itemViewType(itemPosition)) {
            PLACEHOLDER,
            ITEM_JUMBO_TYPE -> {
                val allItemsCount = itemCount()
                // The last adapter position gets 16dp below it, and every other qualifying item
                // gets 12dp.
                val bottomSpacing = 12.dpToPx.takeIf { itemPosition != allItemsCount - 1 } ?: 16.dpToPx
                // Both sides always use 24dp, because a jumbo card spans the whole width.
                view.setPaddingRelative(sidesSpacing, view.paddingTop, sidesSpacing, bottomSpacing)
            }
            else -> {
                outRect.set(0, 0, 0, 0)
            }
        }
    }
}
