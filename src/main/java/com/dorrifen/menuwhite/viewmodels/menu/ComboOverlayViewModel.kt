/*
 * Turns the item the overlay was opened with into either a list of rows or a direct choice.
 * loadItems posts the list to itemsData, or the single item to selectedItem, never both. For a
 * plain Item it first fetches that item's combos from the core module. Every row comes from row,
 * which takes the small thumbnail and formats the minimal price as the row's text.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.Response
import com.dorrifen.menuwhite.adapters.data.ComboOverlayAdapterItem
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.models.items.MenuComboMeal
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The choices of the combo overlay. For a menu item ("make it a combo"): the item on its own,
 * then each combo built on it; for a combo cluster ("choose a combo"): its main combo items. Each
 * row shows the choice's lowest price. Combos outside serving time are left out. When the combos
 * of an item can't be loaded, the item itself is the choice.
 */
class ComboOverlayViewModel(
    application: Application,
    private val coreModule: MenuCoreModule,
    analyticsCallback: AnalyticsCallback,
    private val menuController: MenuController,
    resources: StringResourceManager
) : AndroidViewModel(application) {

    private val _itemsData = MutableLiveData<List<ComboOverlayAdapterItem>>()
    /**
     * Posted when there is nothing to choose between: the item is neither a combo cluster nor a
     * plain Item, or the combo request failed.
     */
    private val _selectedItem = MutableLiveData<ItemInterface>()

    val itemsData: LiveData<List<ComboOverlayAdapterItem>> = _itemsData
    val selectedItem: LiveData<ItemInterface> = _selectedItem

    fun loadItems(item: ItemInterface) {
        // A combo cluster's rows come straight from its main combo items without a request; a
        // plain Item needs one; anything else is chosen at once.
        when (item) {
            is MenuComboMeal -> _itemsData.postValue(menuController.filterMainComboItems(item.mainComboItems).map { row(it) })
            is Item -> coreModule.getComboMealsForItem(item.categoryId, item.subcategoryId, item.id,
                { response ->
                    val combos = response.mainComboItems.orEmpty().toMutableList()
                    // The combo screen reloads the combo through its main item's menu place.
                    combos.forEach { combo ->
                        combo.menuItem?.apply {
                            // The response objects are changed in place before filtering, so the
                            // rows built from them carry the opened item's category and
                            // subcategory.
                            categoryId = item.categoryId
                            subcategoryId = item.subcategoryId
                        }
                    }
                    // The item's own row always comes first and is not filtered. If the response
                    // has no combos, or all of them are filtered out, the list still holds that
                    // single row.
                    _itemsData.postValue(listOf(row(item)) + menuController.filterMainComboItems(combos).map { row(it) })
                },
                Response.ErrorListener { _selectedItem.postValue(item) })
            else -> _selectedItem.postValue(item)
        }
    }

    /** An item row of the overlay (the row type's default). */
    private fun row(item: ItemInterface) = ComboOverlayAdapterItem(
        imageUrl = item.images?.thumbnailSmall,
        name = item.name,
        description = CurrencyUtils.getFormattedLocalizedCurrency(item.minimalPrice),
        item = item
    )
}
