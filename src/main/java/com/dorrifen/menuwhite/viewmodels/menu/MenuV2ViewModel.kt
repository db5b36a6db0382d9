/*
 * Turns the subcategory list given to updateSubcategories into a paged stream of menu rows. The
 * list passes through a state flow into MenuRepository's paging. MenuController expands each paged
 * subcategory into its rows, and the result is cached in viewModelScope. updateAvailabilityItems
 * checks rows already shown against current availability and cart quantities, and reports the ones
 * that changed.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.flatMap
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.repositories.MenuRepository
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.sdk.models.Subcategory
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * The V2 menu's paged rows: each subcategory is loaded with its items when the list reaches it,
 * and turned into its heading and item rows.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MenuV2ViewModel(
    @Suppress("unused") private val savedStateHandle: SavedStateHandle,
    private val menuController: MenuController,
    private val menuRepository: MenuRepository
) : ViewModel() {

    /**
     * Null until updateSubcategories is first called; filterNotNull keeps the paged flow from
     * emitting before then.
     */
    private val subcategories = MutableStateFlow<List<Subcategory>?>(null)

    /**
     * flatMapLatest drops the paging of the previous list when a new list arrives; cachedIn shares
     * the paged data among collectors for as long as the view model's scope lives.
     */
    val subcategoriesData: Flow<PagingData<MenuAdapterItem>> = subcategories
        .filterNotNull()
        .flatMapLatest { menuRepository.getSubcategories(it) }
        .map { pagingData -> pagingData.flatMap { menuController.prepareMenuItems(it) } }
        .cachedIn(viewModelScope)

    fun updateSubcategories(subcategories: List<Subcategory>) {
        // A list equal to the current one triggers nothing, because a state flow skips values
        // equal to its current value.
        this.subcategories.value = subcategories
    }

    /**
     * Sets each item row's availability and cart quantity afresh; returns the positions of the
     * rows that changed.
     */
    fun updateAvailabilityItems(items: List<MenuAdapterItem>): List<Int> {
        val changed = mutableListOf<Int>()
        items.forEachIndexed { index, row ->
            val itemData = row.itemData ?: return@forEachIndexed
            val isEnabled = menuController.isSubcategoryItemAvailable(itemData.item)
            val count = menuController.getItemQuantity(itemData.item)
            // Rows are updated in place, and an index is reported only when availability or
            // quantity changed. For example, a count going from 1 to 2 adds that row's index; an
            // unchanged row adds nothing.
            if (isEnabled != itemData.isEnabled || count != itemData.count) {
                itemData.isEnabled = isEnabled
                itemData.count = count
                changed.add(index)
            }
        }
        return changed
    }
}
