/*
 * Chooses how menu items are laid out, based on the menu layout config. createLayoutManager
 * returns a two-column grid for GRID and a plain linear list otherwise. setupDecoration attaches
 * the matching spacing decoration. The grid decoration casts the layout manager to
 * GridLayoutManager, so a RecyclerView set up with GRID must also use the manager returned here.
 */
package com.dorrifen.menuwhite.common.customization

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.utils.ConfigUtils

class ItemLayoutManager {

    /**
     * The return type is LinearLayoutManager, so it can hold a GridLayoutManager as well, since
     * that class extends it.
     */
    fun createLayoutManager(
      context: Context,
      itemViewType: (position: Int) -> Int,
    ): LinearLayoutManager {
        return when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.GRID -> {
                GridLayoutManager(context, GRID_SPAN_COUNT).apply {
                    spanSizeLookup = ItemSpanSizeLookup(itemViewType)
                }
            }
            else -> LinearLayoutManager(context)
        }
    }

    /**
     * Only GRID and JUMBO add a decoration; LIST leaves the default spacing. Each call adds
     * another decoration, so calling this more than once on the same RecyclerView stacks them.
     */
    fun setupDecoration(
      recyclerView: RecyclerView,
      itemViewType: (position: Int) -> Int,
      itemCount: () -> Int,
    ) {
        when (ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()) {
            ItemLayoutType.GRID -> {
                recyclerView.addItemDecoration(
                    ItemGridDecoration(
                        itemViewType = itemViewType,
                        itemCount = itemCount
                    )
                )
            }
            ItemLayoutType.JUMBO -> {
                recyclerView.addItemDecoration(
                    ItemJumboDecoration(
                        itemViewType = itemViewType,
                        itemCount = itemCount
                    )
                )
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * These view-type codes are shared by the span lookup and both decorations. Adapters must
     * return the same values for those classes to match them.
     */
    companion object {
        const val GRID_SPAN_COUNT = 2

        const val PLACEHOLDER = 0
        const val PLACEHOLDER_HEADER = 1
        const val HEADER_TYPE = 2

        const val ITEM_TYPE = 3
        const val ITEM_GRID_TYPE = 4
        const val ITEM_JUMBO_TYPE = 5
    }
}
