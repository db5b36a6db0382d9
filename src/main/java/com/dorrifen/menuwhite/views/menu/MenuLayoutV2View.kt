/*
 * Runs a menu list and a horizontal subcategory filter bar that sits inside an app bar. On
 * construction the list gets a layout manager and decorations that call back into getItemViewType
 * and getItemCount, and both answer from whichever adapter is attached at that moment. initData
 * chooses a skeleton adapter for empty input or the paging menu adapter for real items, builds the
 * filter bar and starts collecting subcategory data from the view model. Later refresh and
 * validation calls only update the filter once initData has built it. Scrolling the list
 * highlights the matching filter chip, and tapping a chip scrolls the list.
 */
package com.dorrifen.menuwhite.views.menu

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.menu.MenuV2Adapter
import com.dorrifen.menuwhite.adapters.menu.MenuV2SkeletonAdapter
import com.dorrifen.menuwhite.adapters.menu.SubcategoryFilterAdapter
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager
import com.dorrifen.menuwhite.common.customization.ItemLayoutType
import com.dorrifen.menuwhite.extensions.getDpToPx
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.menu.MenuV2ViewModel
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.models.items.ItemInterface

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MenuLayoutV2View(
    private val lifecycle: Lifecycle,
    private val viewModel: MenuV2ViewModel,
    private val appBarLayout: AppBarLayout,
    private val recyclerView: RecyclerView,
    onItemClick: OnMenuItemClick<ItemInterface>
) : MenuLayout {

    /**
     * The filter list and the layout container are looked up in appBarLayout once, at
     * construction, so that layout must already contain both ids.
     */
    private val filterRecyclerView: RecyclerView =
        appBarLayout.findViewById(R.id.filter_recycler)
    private val layoutContainer: ViewGroup = appBarLayout.findViewById(R.id.layout_container)
    private var filterAdapter: SubcategoryFilterAdapter? = null
    /**
     * Read by position inside the filter click handler, so it is reassigned every time the filter
     * adapter is given a new subcategory list.
     */
    private var filterSubcategories: MutableList<Subcategory> = mutableListOf()
    private var subcategoriesJob: Job? = null
    private val menuSkeletonAdapter = MenuV2SkeletonAdapter()
    private val menuAdapter = MenuV2Adapter(onItemClick)
    private val itemLayoutManager: ItemLayoutManager = ItemLayoutManager()
    /**
     * Millisecond timestamp of the last chip tap. onScrollChanged ignores scroll events for
     * DELAY_SCROLL after it, so the scroll a tap starts does not select a different chip.
     */
    internal var lastTimeFilterClicked = 0L
    /**
     * Read once at construction, so later config changes do not reach getItemViewType.
     */
    private val itemTypeInMenu = ConfigUtils.getMenuLayoutConfig().getItemTypeInMenu()
    /**
     * Kept as a field so initData can remove and re-add this same instance without stacking
     * duplicate listeners.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            onScrollChanged()
        }
    }

    init {
        recyclerView.isFocusable = false
        recyclerView.setHasFixedSize(true)
        // Function references are passed rather than values, so type and count are asked for at
        // layout time against the adapter attached then.
        recyclerView.layoutManager = itemLayoutManager.createLayoutManager(
            context = recyclerView.context,
            itemViewType = ::getItemViewType
        )
        itemLayoutManager.setupDecoration(
            recyclerView = recyclerView,
            itemViewType = ::getItemViewType,
            itemCount = ::getItemCount
        )
        recyclerView.visibility = View.VISIBLE
    }

    override fun initData(items: List<MenuAdapterItem>) {
        recyclerView.adapter = if (items.isEmpty()) menuSkeletonAdapter else menuAdapter
        // Removed first on every call and re-added only for non-empty items, so at most one copy
        // of this listener is attached.
        recyclerView.removeOnScrollListener(scrollListener)

        // The cast requires layoutContainer's parent to be a FrameLayout, or it throws.
        val params = layoutContainer.layoutParams as FrameLayout.LayoutParams

        if (items.isNotEmpty()) {
            // Show appbar
            setAppBarVisibility(true)
            recyclerView.addOnScrollListener(scrollListener)

            val subcategories = getAllSubcategories(items)
            initFilter(subcategories)

            recyclerView.adapter = menuAdapter

            // Must be set before layout runs, because getItemViewType and getItemCount read
            // initialData and not the paged data.
            menuAdapter.initialData = items
            viewModel.updateSubcategories(subcategories)

            // A new collector replaces the previous one on every non-empty initData call. repeatOnLifecycle
            // pauses collection below CREATED and restarts it on return. collectLatest drops an
            // unfinished submitData when newer subcategory data arrives.
            subcategoriesJob?.cancel()
            subcategoriesJob = lifecycle.coroutineScope.launch {
                lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    viewModel.subcategoriesData.collectLatest {
                        menuAdapter.submitData(it)
                    }
                }
            }

            // With content the container gets a 72dp bottom margin; with none it is reset to 0.
            params.bottomMargin = getDpToPx(72)
        } else {
            // Hide appbar
            setAppBarVisibility(false)
            params.bottomMargin = 0
        }
    }

    /**
     * Shows or hides the toolbar and gives it the default background color.
     */
    private fun setAppBarVisibility(visible: Boolean) {
        val toolbar = appBarLayout.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.visibility = if (visible) View.VISIBLE else View.GONE
        toolbar?.setBackgroundColor(ResourceManager.getBackgroundDefault(toolbar.context))
    }

    override fun refreshMenuItems(items: List<MenuAdapterItem>) {
        // Does nothing until a non-empty initData has created the filter adapter.
        if (filterAdapter == null) return
        val subcategories = getAllSubcategories(items)
        filterAdapter?.setSubcategories(subcategories)
        filterSubcategories = subcategories

        val currentItems = menuAdapter.snapshot().items
        val newItems = mergeItems(items, currentItems)
        // The view model returns the positions whose availability changed, and only those rows are
        // redrawn.
        val indexList = viewModel.updateAvailabilityItems(newItems)

        indexList.forEach { index ->
            menuAdapter.notifyItemChanged(index.toInt())
        }
    }

    // Overwrites the items, starting at the subcategory of the first loaded item, with the loaded ones.
    private fun mergeItems(items: List<MenuAdapterItem>, currentItems: List<MenuAdapterItem>): List<MenuAdapterItem> {
        // The first currently loaded item picks the anchor. If it has no subcategory,
        // idSubcategory is null and the anchor becomes the first item in items whose subcategory
        // id is also null.
        val firstItem = currentItems.firstOrNull()
        val idSubcategory = firstItem?.subcategoryData?.subcategory
        var index = items.indexOfFirst { it.subcategoryData?.subcategory?.id == idSubcategory?.id }

        // Example: items [S1, x, S2, y, z] and current [S2', y'] where S2' has S2's id. The anchor
        // is index 2 and the result is [S1, x, S2', y', z].
        return items.toMutableList().apply {
            for (item in currentItems) {
                // Each current item overwrites one slot in a copy of the loaded list. If the first
                // current item's subcategory is absent from items, or the current items run past
                // the end of the copy, the merge stops there.
                if (index !in indices) break
                this[index] = item
                index++
            }
        }
    }

    /**
     * Updates only the filter chips; the list rows are left as they are.
     */
    override fun validateMenuItemsByTime(items: List<MenuAdapterItem>) {
        if (filterAdapter == null) return
        val subcategories = getAllSubcategories(items)
        filterAdapter?.setSubcategories(subcategories)
        filterSubcategories = subcategories
    }

    override fun onDestroy() {
        // Removes every scroll listener on the list, not only scrollListener.
        recyclerView.clearOnScrollListeners()
    }

    private fun getAllSubcategories(items: List<MenuAdapterItem>): MutableList<Subcategory> {
        // Keeps only subcategory header rows, in list order; repeated subcategories are kept.
        return items.mapNotNull { it.subcategoryData?.subcategory }.toMutableList()
    }

    private fun initFilter(
        subcategories: MutableList<Subcategory>
    ) {
        val layoutManager = LinearLayoutManager(filterRecyclerView.context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        filterRecyclerView.layoutManager = layoutManager

        // The spacing decoration is added only once, even though the layout manager and adapter
        // are replaced on each call.
        if (filterRecyclerView.itemDecorationCount == 0) {
            val dividerItemDecoration = getItemEndDividerDecoration()
            filterRecyclerView.addItemDecoration(dividerItemDecoration)
        }

        filterRecyclerView.setHasFixedSize(true)

        filterRecyclerView.itemAnimator?.apply {
            addDuration = 0
            removeDuration = 0
            moveDuration = 100
            changeDuration = 100
        }

        filterSubcategories = subcategories
        // A tap stamps lastTimeFilterClicked and finds the first row in initialData with the
        // tapped subcategory's id, then scrolls so that row is at the top. If no row matches, the
        // timestamp is still set but nothing scrolls.
        filterAdapter = SubcategoryFilterAdapter { position: Int -> val subcategory = filterSubcategories[position]
            lastTimeFilterClicked = System.currentTimeMillis()
            val position = menuAdapter.initialData.indexOfFirst {
                (it as MenuAdapterItem).subcategoryData?.subcategory?.id == subcategory.id
            }
            if (position != -1) {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            }
        }
        filterRecyclerView.adapter = filterAdapter
        filterAdapter?.setSubcategories(subcategories)
    }

    private fun getItemEndDividerDecoration(): DividerItemDecoration {
        // Every chip gets a right offset of the margin_8 dimension, and the transparent drawable
        // keeps the divider itself invisible.
        return object : DividerItemDecoration(filterRecyclerView.context, DividerItemDecoration.HORIZONTAL) {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.right =
                    filterRecyclerView.resources.getDimensionPixelSize(R.dimen.margin_8)
            }
        }.apply {
            setDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * Maps the first visible row to its subcategory, lets the filter adapter select it, and
     * scrolls the chip bar to the index it returns; -1 means no scroll.
     */
    private fun onScrollChanged() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstPosition = layoutManager.findFirstVisibleItemPosition()

        val subcategory = menuAdapter.getSubcategoryByPosition(firstPosition)

        // Example: a tap at 10000 ms followed by a scroll at 10500 ms gives 500, which is not
        // above 1000, so it is ignored; a scroll at 11200 ms is handled.
        if (subcategory != null && System.currentTimeMillis() - lastTimeFilterClicked > DELAY_SCROLL) {
            val index = filterAdapter?.updateSubcategory(subcategory) ?: -1
            if (index != -1) {
                filterRecyclerView.scrollToPosition(index)
            }
        }
    }

    /**
     * For the menu adapter, header rows are type 2, item rows are 4 under GRID, 5 under JUMBO and
     * 3 otherwise, and positions outside initialData are 0. Any other adapter is treated as the
     * skeleton adapter.
     */
    internal fun getItemViewType(position: Int): Int {
        return if (recyclerView.adapter is MenuV2Adapter) {
            val count = getItemCount()
            if (position in 0..<count) {
                val type = menuAdapter.initialData[position] as MenuAdapterItem
                if (type.subcategoryData != null) {
                    return 2
                } else {
                    return if (type.itemData != null && itemTypeInMenu == ItemLayoutType.GRID) {
                        4
                    } else if (type.itemData != null && itemTypeInMenu == ItemLayoutType.JUMBO ) {
                        5
                    } else {
                        3
                    }
                }
            } else {
                0
            }
        } else {
            menuSkeletonAdapter.getItemViewType(position)
        }
    }

    /**
     * The count comes from the same source as getItemViewType, so the decoration and the view
     * types agree about the list's size.
     */
    internal fun getItemCount(): Int {
        return if (recyclerView.adapter is MenuV2Adapter) {
            menuAdapter.initialData.size
        } else {
            menuSkeletonAdapter.itemCount
        }
    }

    companion object {
        /**
         * Milliseconds, compared against the difference of System.currentTimeMillis values.
         */
        const val DELAY_SCROLL = 1000
    }
}
