/*
 * Pages subcategory headings and menu items into a RecyclerView through PagingDataAdapter, using
 * POST_COMPARATOR to match rows by id and compare their content. Rows not yet loaded come back
 * null from getItem. For those rows the adapter reads initialData at the same position to choose a
 * subcategory or item skeleton, so the caller must fill it with at least as many entries as the
 * paged list. View creation and binding are handed to MenuItemViewHolder, and the item layout
 * (list, grid or jumbo) comes from the menu layout config.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.view.ViewGroup
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.menu.holder.MenuItemViewHolder
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.common.customization.MenuLayoutType
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.item.ItemCardView
import com.dorrifen.menuwhite.views.molecules.item.ItemView
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.models.items.ItemInterface

class MenuV2Adapter(private val onItemClickListener: OnMenuItemClick<ItemInterface>) : PagingDataAdapter<MenuAdapterItem, MenuItemViewHolder>(POST_COMPARATOR) {
    /**
     * This list is indexed by adapter position. Set it before null rows are bound or
     * getSubcategoryByPosition is called, or the lookups throw IndexOutOfBoundsException.
     */
    var initialData: List<MenuAdapterItem> = listOf()

    /**
     * The config is read once, when the adapter is constructed. A layout change after that does
     * not affect this instance's view types.
     */
    private val itemTypeInMenu = ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            when (getItemViewType(position)) {
                // getItemViewType returns SUBCATEGORY only when subcategoryData is non-null, so
                // the !! here cannot fail.
                SUBCATEGORY -> holder.onBindSubcategory(holder.itemView as DefaultHeadingView, item.subcategoryData!!)
                // ITEM_LIST is chosen for any row without subcategoryData, so such rows must carry
                // itemData or the !! throws.
                ITEM_LIST -> holder.onBindItemView(holder.itemView as ItemView, item.itemData!!)
                ITEM_GRID, ITEM_JUMBO -> holder.onBindItemCardView(holder.itemView as ItemCardView, item.itemData)
            }
        } else {
            // A null item means the page is not loaded yet, so a placeholder is shown, shaped by
            // what initialData holds at this position.
            val isSubcategory = initialData[position].subcategoryData != null
            holder.onBindPlaceholder(holder.itemView as ImageView, isSubcategory)
        }
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so a partial change from diffing still triggers a full rebind.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {
        return MenuItemViewHolder.create(parent, viewType, onItemClickListener, MenuLayoutType.V2)
    }

    override fun getItemViewType(position: Int): Int {
        // A position outside the current item count falls back to SKELETON_ITEM instead of calling
        // getItem.
        return if (position in 0 until itemCount) {
            val item = getItem(position)
            if (item != null) {
                when {
                    item.subcategoryData != null -> SUBCATEGORY
                    itemTypeInMenu == ItemLayoutType.GRID -> ITEM_GRID
                    itemTypeInMenu == ItemLayoutType.JUMBO -> ITEM_JUMBO
                    else -> ITEM_LIST
                }
            } else {
                if (initialData[position].subcategoryData != null)
                    SKELETON_SUBCATEGORY
                else
                    SKELETON_ITEM
            }
        } else {
            SKELETON_ITEM
        }
    }

    /**
     * The result is the subcategory at this position, or else the nearest subcategory above it in
     * initialData. For example, with [subcategory A, item, item], position 2 searches positions
     * 0..1 and returns A. Position 0 with no subcategory searches an empty range and returns null.
     */
    fun getSubcategoryByPosition(position: Int): Subcategory? {
        val subcategoryData = initialData[position].subcategoryData

        if (subcategoryData?.subcategory != null) {
            return subcategoryData.subcategory
        }

        // subList's end is exclusive, so the row at position itself is not searched again.
        return initialData.subList(0, position).lastOrNull { it.subcategoryData != null }?.subcategoryData?.subcategory
    }

    companion object {
        private const val SKELETON_ITEM = 0
        private const val SKELETON_SUBCATEGORY = 1
        private const val SUBCATEGORY = 2
        private const val ITEM_LIST = 3
        private const val ITEM_GRID = 4
        private const val ITEM_JUMBO = 5

        /**
         * Two rows are the same when the old row's subcategory ids match, or else its item ids
         * match. For example, an old subcategory with id 7 against a new item row compares 7 with
         * null and returns false. Rows carrying neither kind of data never match, so DiffUtil
         * treats them as removed and re-added.
         */
        val POST_COMPARATOR = object : DiffUtil.ItemCallback<MenuAdapterItem>() {
            override fun areItemsTheSame(oldItem: MenuAdapterItem, newItem: MenuAdapterItem): Boolean {
                return when {
                    oldItem.subcategoryData != null -> oldItem.subcategoryData?.subcategory?.id == newItem.subcategoryData?.subcategory?.id
                    oldItem.itemData != null -> oldItem.itemData?.item?.id == newItem.itemData?.item?.id
                    else -> false
                }
            }

            override fun areContentsTheSame(oldItem: MenuAdapterItem, newItem: MenuAdapterItem): Boolean {
                return when {
                    // Content is compared with equals on the data objects, which only runs for
                    // rows already matched by areItemsTheSame.
                    oldItem.subcategoryData != null -> oldItem.subcategoryData == newItem.subcategoryData
                    oldItem.itemData != null -> oldItem.itemData == newItem.itemData
                    else -> false
                }
            }
        }
    }
}
