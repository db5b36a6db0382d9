/*
 * Drives a RecyclerView as a vertical linear list through one MenuAdapter kept for the view's
 * whole lifetime. Every update call hands the full item list to the adapter. onDestroy detaches
 * the adapter, and initData attaches it again on its next call.
 */
package com.dorrifen.menuwhite.views.menu

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.menu.MenuAdapter
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.sdk.models.Subcategory

/**
 * The V1 menu: one list of category headers with their subcategories; a subcategory opens its
 * own screen of items.
 */
class MenuLayoutV1View(
    private val recyclerView: RecyclerView,
    onSubcategoryClick: OnMenuItemClick<Subcategory>
) : MenuLayout {

    /**
     * Built once, so that the identity check in initData can tell whether this adapter is still
     * attached.
     */
    private val adapter = MenuAdapter(onSubcategoryClick)

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    /**
     * The adapter is attached again here, since the screen drops it to clear the list.
     */
    override fun initData(items: List<MenuAdapterItem>) {
        if (recyclerView.adapter !== adapter) {
            recyclerView.adapter = adapter
        }
        adapter.setItems(items)
    }

    override fun refreshMenuItems(items: List<MenuAdapterItem>) {
        // The same full replace as initData: the adapter receives only the new list, not which
        // rows changed.
        adapter.setItems(items)
    }

    override fun validateMenuItemsByTime(items: List<MenuAdapterItem>) {
        adapter.setItems(items)
    }

    override fun onDestroy() {
        recyclerView.adapter = null
    }
}
