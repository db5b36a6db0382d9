/*
 * Drives one subcategory screen from MenuCoreModule and MenuController, and fetchSubcategory must
 * come first. It stores the subcategory and calls loadSubcategory. A successful load stores the
 * prepared rows and refreshes the footer and venue notification; missing data or a failed request
 * sends the user back to the menu. Later calls work on the stored subcategory and rows: updateData
 * reloads, onUpdateView changes rows in place and reposts them, and updateTitle follows the
 * scroll. Values are posted rather than set, so observers get them later on the main thread.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.data.NotificationVenueData
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.modules.MenuCoreModule

/**
 * One subcategory's screen: loads the subcategory with its items for the current order type,
 * turns it into rows (heading, combos, items), and keeps the toolbar title, the "view order"
 * footer and the venue's notification in step with the cart and the scroll position.
 */
class MenuSubcategoryViewModel(
    application: Application,
    private val coreModule: MenuCoreModule,
    private val menuController: MenuController,
) : AndroidViewModel(application) {

    /**
     * Set by fetchSubcategory; supplies the ids for every load and the name the toolbar shows.
     */
    private var subcategory: Subcategory? = null
    /**
     * The rows from the last load. An empty list means nothing has loaded yet, which both
     * fetchSubcategory and onUpdateView check.
     */
    private var items: List<MenuAdapterItem> = emptyList()
    /**
     * The last title posted; it stops repeat posts while scrolling and is restored by
     * onUpdateView.
     */
    private var title: String? = null

    private val _subcategoryData = MutableLiveData<List<MenuAdapterItem>>()
    private val _titleScreen = MutableLiveData<String>()
    private val _toMenuScreen = SingleLiveEvent<Unit>()
    private val _toOrderSummaryScreen = SingleLiveEvent<Unit>()
    private val _updateOrderButton = MutableLiveData<String>()
    private val _updateOrderButtonVisibility = MutableLiveData<Boolean>()
    private val _showNotification = MutableLiveData<NotificationVenueData>()
    private val _notificationVisibility = MutableLiveData<Boolean>()
    /**
     * Posted by onUpdateView with the same list whose rows were changed in place.
     */
    private val _refreshUI = MutableLiveData<List<MenuAdapterItem>>()

    val subcategoryData: LiveData<List<MenuAdapterItem>> = _subcategoryData
    val titleScreen: LiveData<String> = _titleScreen
    val toMenuScreen: LiveData<Unit> = _toMenuScreen
    val toOrderSummaryScreen: LiveData<Unit> = _toOrderSummaryScreen
    val updateOrderButton: LiveData<String> = _updateOrderButton
    val updateOrderButtonVisibility: LiveData<Boolean> = _updateOrderButtonVisibility
    val showNotification: LiveData<NotificationVenueData> = _showNotification
    val notificationVisibility: LiveData<Boolean> = _notificationVisibility
    val refreshUI: LiveData<List<MenuAdapterItem>> = _refreshUI

    /**
     * The subcategory from the arguments comes without its items, so it is loaded again; without
     * one (or without a venue) there is nothing to show and the user goes back to the menu.
     */
    fun fetchSubcategory(savedInstanceState: Bundle?, subcategory: Subcategory?) {
        if (subcategory == null || coreModule.currentVenue == null) {
            _toMenuScreen.call()
            return
        }
        this.subcategory = subcategory
        // A view model that still holds rows after the screen was restored from saved state skips
        // the reload; a fresh screen, or one without rows, loads.
        if (savedInstanceState == null || items.isEmpty()) {
            loadSubcategory()
        }
    }

    /**
     * A deep link changed the order type or table: the items and their prices are loaded again.
     */
    fun updateData() {
        // Does nothing until fetchSubcategory has stored a subcategory.
        if (subcategory != null) loadSubcategory()
    }

    private fun loadSubcategory() {
        val subcategory = subcategory ?: return
        coreModule.getSubcategoryById(
            coreModule.menuId,
            subcategory.categoryId,
            subcategory.id,
            { response ->
                val loaded = response.subcategory
                // A response without a subcategory is treated like a failed request.
                if (loaded == null) {
                    _toMenuScreen.call()
                    return@getSubcategoryById
                }
                // Rows are replaced on each load, not merged; the footer and notification are
                // refreshed only once the new rows are stored.
                items = menuController.prepareMenuItems(loaded)
                _subcategoryData.postValue(items)
                updateOrderButtonState()
                showNotificationView()
            },
            { _toMenuScreen.call() }
        )
    }

    /**
     * The toolbar shows the subcategory's name once its heading (the first row) is scrolled away.
     */
    fun updateTitle(firstVisiblePosition: Int) {
        // Position 0 is the heading row; from position 1 on the toolbar shows the name, or an
        // empty string if there is none. For example, scrolling from 0 to 3 posts the name once, 3
        // to 5 posts nothing, and back to 0 posts an empty title.
        val newTitle = if (firstVisiblePosition > 0) subcategory?.translatedName ?: "" else ""
        if (newTitle != title) {
            title = newTitle
            _titleScreen.postValue(newTitle)
        }
    }

    fun handleOrderButtonClick() {
        _toOrderSummaryScreen.call()
    }

    fun handleVisibleNotification() {
        _notificationVisibility.postValue(true)
    }

    fun handleNotVisibleNotification() {
        _notificationVisibility.postValue(false)
    }

    /**
     * Back on the screen (for example after an item was added): rows get their availability and
     * cart quantities again, the footer shows the cart's subtotal.
     */
    fun onUpdateView(isScreenVisible: Boolean) {
        // Before the first load there is nothing to refresh, and the footer and notification are
        // left as they are.
        if (items.isEmpty()) return
        // Only rows with item data change; heading rows are skipped. Quantities come from the cart
        // through MenuController.
        items.forEach { row ->
            row.itemData?.let { itemData ->
                itemData.isEnabled = menuController.isSubcategoryItemAvailable(itemData.item)
                itemData.count = menuController.getItemQuantity(itemData.item)
            }
        }
        _refreshUI.postValue(items)
        updateOrderButtonState()
        // While the screen is hidden the rows and footer are still refreshed, but the title and
        // notification are not reposted.
        if (isScreenVisible) {
            title?.let { _titleScreen.postValue(it) }
            showNotificationView()
        }
    }

    /**
     * The footer shows with something in the cart for a chosen order type.
     */
    private fun updateOrderButtonState() {
        // Both a non-empty cart and a current order type are needed. When the footer is hidden,
        // its last price text is kept until it shows again.
        val visible = !coreModule.isCartEmpty && coreModule.currentOrderType != null
        _updateOrderButtonVisibility.postValue(visible)
        if (visible) {
            _updateOrderButton.postValue(
                CurrencyUtils.getFormattedLocalizedCurrency(
                    coreModule.cartSubtotalValue, getApplication(), coreModule.currentVenue
                )
            )
        }
    }

    private fun showNotificationView() {
        // With no order type, nothing is posted and the last notification stays.
        val orderType = coreModule.currentOrderType ?: return
        // Delivery details are used only for a delivery order; for other order types those
        // arguments are null or false.
        val deliveryVenue = if (orderType.type == OrderType.Type.DELIVERY) coreModule.deliveryVenue else null
        // The seventh argument is true for a delivery venue that has a delivery integration but no
        // delivery promise yet; the last argument is always false here.
        _showNotification.postValue(
            NotificationVenueData(
                coreModule.currentVenue,
                coreModule.isCurrentVenueClosingSoon,
                deliveryVenue?.isDeliverNowOrWillDeliver,
                orderType,
                deliveryVenue != null && deliveryVenue.isDeliverLater,
                coreModule.isFoodspotOpen,
                deliveryVenue != null && deliveryVenue.venue.isHasDeliveryIntegration && deliveryVenue.deliveryPromise == null,
                false
            )
        )
    }
}
