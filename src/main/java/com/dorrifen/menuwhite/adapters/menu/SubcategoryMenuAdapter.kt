/*
 * Feeds a RecyclerView a menu made of loading placeholders, subcategory headings, and item rows or
 * cards. Callers pass new content through notifyCustomDataSetChanged, which may pad it for the
 * grid layout before refreshData swaps the list. getItemViewType maps each entry to a numeric type
 * from its flags and the current layout config. onBindViewHolder switches on the same numbers to
 * choose the binding call. Every holder is created by MenuItemViewHolder with the V1 menu layout.
 */
package com.dorrifen.menuwhite.adapters.menu

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.menu.holder.MenuItemViewHolder
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.common.customization.MenuLayoutType
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.item.ItemCardView
import com.dorrifen.menuwhite.views.molecules.item.ItemView
import com.dorrifen.sdk.models.items.ItemInterface

class SubcategoryMenuAdapter constructor(
    items: List<MenuAdapterItem>,
    private val onItemClickListener: OnMenuItemClick<ItemInterface>
) : RecyclerView.Adapter<MenuItemViewHolder>() {
    private var itemList: MutableList<MenuAdapterItem> = mutableListOf()

    init {
        itemList.addAll(items)
    }

    /**
     * In grid layout, an odd number of entries carrying itemData gets one blank MenuAdapterItem
     * appended. For example, 5 items plus a heading become 7 entries.
     */
    fun notifyCustomDataSetChanged(items: List<MenuAdapterItem>) {
        if (isGridLayout()) {
            val itemsSize = items.count { item ->
                item.itemData?.let {
                    true
                } ?: false
            }
            if (itemsSize % 2 == 1) {
                val newItemList = items.toMutableList()
                newItemList.add(MenuAdapterItem())
                refreshData(newItemList)
                return
            }
        }
        refreshData(items)
    }

    private fun refreshData(newItems: List<MenuAdapterItem>) {
        // An equal list skips notifyDataSetChanged entirely. The size check short-circuits the
        // element-wise comparison when the lengths differ.
        val areContentsTheSame = itemList.size == newItems.size && itemList == newItems
        if (!areContentsTheSame) {
            itemList.clear()
            itemList.addAll(newItems)

            notifyDataSetChanged()
        }
    }

    /**
     * The order of checks matters: a skeleton flag wins over a heading, and only plain entries
     * fall through to the layout type (4 for grid, 5 for jumbo, 3 otherwise). Positions at or past
     * the end give -1.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= itemCount) return -1

        val item = itemList[position]
        val itemLayoutType = ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()

        return when {
            item.subcategorySkeleton -> {
                0
            }
            item.subcategoryData?.isHeader == true -> {
                2
            }
            itemLayoutType == ItemLayoutType.GRID -> {
                4
            }
            itemLayoutType == ItemLayoutType.JUMBO -> {
                5
            }
            else -> {
                3
            }
        }
    }

    private fun isGridLayout(): Boolean {
        val itemLayoutType = ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()
        return itemLayoutType == ItemLayoutType.GRID
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuItemViewHolder {

        return MenuItemViewHolder.create(
            parent = parent,
            viewType = viewType,
            onItemClickListener = onItemClickListener,
            menuLayoutType = MenuLayoutType.V1
        )
    }

    override fun onBindViewHolder(holder: MenuItemViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val view = holder.itemView as ImageView
                holder.onBindPlaceholder(view)
            }
            2 -> {
                val subcategoryData = itemList[position].subcategoryData
                subcategoryData?.let {
                    val view = holder.itemView as DefaultHeadingView
                    holder.onBindSubcategory(view, it)
                }
            }
            // Card types bind even when itemData is null, so blank grid padding entries also reach
            // onBindItemCardView.
            4, 5 -> {
                val view: ItemCardView = holder.itemView as ItemCardView
                holder.onBindItemCardView(view, itemList[position].itemData)
            }
            3 -> {
                val itemData = itemList[position].itemData
                // A default row without itemData is left unbound.
                if (itemData != null) {
                    val view: ItemView = holder.itemView as ItemView
                    holder.onBindItemView(view, itemData)
                    itemData.let {
                        // Divider style 2 marks the last menu row, and every earlier row gets
                        // style 1.
                        view.setDividerStyle(
                            if (!isLastMenuItem(position)) 1 else 2)
                    }
                }
            }
        }
    }

    /**
     * This is only reached while binding, so the list is non-empty and last() has an element. With
     * 6 entries and an empty last one, position 4 is the last menu item; otherwise it is position
     * 5.
     */
    private fun isLastMenuItem(position: Int): Boolean {
        val lastItemHasNoData =
            itemList.last().isEmpty()
        val itemsAmountWithoutEmptyElement = if (lastItemHasNoData) 2 else 1
        // An empty trailing item is not counted as the last menu item
        return position == itemList.size - itemsAmountWithoutEmptyElement
    }
}
