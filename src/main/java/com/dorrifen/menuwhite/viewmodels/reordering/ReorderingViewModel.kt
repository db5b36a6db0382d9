/*
 * Rebuilds the cart from a previous order and tells the UI when the reorder is ready or has
 * failed. reordering() asks the core module for the old cart. Its success path clears the current
 * cart, then re-adds plain items, combo meals and discounts after preselecting their modifiers and
 * price levels. It also looks up the foodspot and stores the delivery address before a
 * ReorderingData is posted. Errors from the cart request or the foodspot lookup arrive as a
 * VolleyError through reorderingNotPossible.
 */
package com.dorrifen.menuwhite.viewmodels.reordering

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.android.volley.VolleyError
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.data.ReorderingData
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.sdk.models.ComboItem
import com.dorrifen.sdk.models.DeliveryAddress
import com.dorrifen.sdk.models.DiscountGroup
import com.dorrifen.sdk.models.DiscountObject
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.items.DiscountItem
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver.StoreCustomerDeliveryAddressRequest
import com.dorrifen.sdk.modules.modulesmodels.comresponses.ReorderingResponse
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil
import com.dorrifen.sdk.utils.Preferences

class ReorderingViewModel(application: Application,
                          private val analyticsCallback: AnalyticsCallback,
                          private val coreModule: MenuCoreModule) : AndroidViewModel(application) {

    /**
     * Both streams are set with postValue, so the network callbacks can update them from any
     * thread; the UI observes them through the read-only properties below.
     */
    private val _reorderingUpdate = MutableLiveData<ReorderingData>()
    private val _reorderingNotPossible = MutableLiveData<VolleyError>()
    val updateReordering: LiveData<ReorderingData> get() = _reorderingUpdate
    val reorderingNotPossible: LiveData<VolleyError> get() = _reorderingNotPossible

    /**
     * Starts an async cart fetch for the given order id and order type id; results arrive only
     * through the two LiveData streams, never as a return value.
     */
    fun reordering(id: Int, orderTypeId: Int) {
        coreModule.getReorderingCart(id,
                orderTypeId,
                { handleReorderingResponse(it) },
                { _reorderingNotPossible.postValue(it) }
        )
    }

    private fun handleReorderingResponse(response: ReorderingResponse) {
        // The cart is cleared first, so the reorder replaces whatever the customer had rather than
        // adding to it.
        coreModule.clearCart()
        addToCartItems(response.items)
        addToCartCombos(response.mainComboItems)
        addToCartDiscounts(response.discounts)
        // The foodspot lookup is asynchronous and only runs when a code is present; its success
        // callback posts its own ReorderingData.
        handleFoodspot(response.foodspotCode, response)
        // Saved before the update below is posted, so observers can already read it as the core
        // module's selected delivery address.
        saveDeliveryAddress(response.deliveryAddress)
        // FOODSPOT orders get their update only from the foodspot lookup callback, after the
        // current foodspot has been set; every other order type is reported here at once.
        if (response.orderType != OrderType.Type.FOODSPOT) {
            _reorderingUpdate.postValue(ReorderingData(response.orderType,
                    response.deliveryAddress,
                    response.venueId,
                    response.validationCheckCode))
        }
    }

    private fun addToCartItems(items: List<Item>) {
        for (item in items) {
            // Preselection runs before addToCart, so the cart receives the item already in its
            // preselected state.
            prepareItem(item)
            coreModule.addToCart(item)
        }
    }

    private fun prepareItem(item: Item) {
        item.preselectModifiers()
        item.preselectPriceLevel()
    }

//    Combo meal is not longer available if the main combo item menu item is NOT available
//    Or any menu item in the combo meal is NOT available and chosen by customer
    private fun isComboMealAvailableForReordering(mainComboItem: MainComboItem): Boolean {
        // Returns false when the main menu item or the combo meal is null or the main item is
        // unavailable. An unavailable combo item blocks the reorder only if it was selected: with
        // A available and B unavailable but unselected the result is true, and if B was selected
        // it is false.
        if (mainComboItem.menuItem?.isAvailable == true) {
            mainComboItem.comboMeal?.let { comboMeal ->
                for (comboGroup in comboMeal.comboGroups) {
                    for (comboMenuItem in comboGroup.comboItems) {
                        if (comboMenuItem.menuItem?.isAvailable == true) continue
                        if (comboMenuItem.selected) return false
                    }
                }
            } ?: return false
        } else return false
        return true
    }

    private fun prepareCombo(mainComboItem: MainComboItem) {
        // The flag is computed before isChecked is copied from selected below, and the combo is
        // still added to the cart when the flag is false.
        mainComboItem.isAvailableForReordering = isComboMealAvailableForReordering(mainComboItem)
        mainComboItem.menuItem?.preselectModifiers()
        mainComboItem.comboMeal?.let { comboMeal ->
            comboMeal.comboGroups?.let { comboGroups ->
                for (comboGroup in comboGroups) {
                    for (comboMenuItem: ComboItem in comboGroup.comboItems) {
                        // Each combo item's checked state is set to match its selected state from
                        // the response.
                        comboMenuItem.isChecked = comboMenuItem.selected
                        comboMenuItem.menuItem?.apply {
                            preselectModifiers()
                            preselectPriceLevel()
                        }
                    }
                }
            }
        }
    }

    private fun addToCartCombos(mainComboItems: List<MainComboItem>) {
        for (mainComboItem in mainComboItems) {
            prepareCombo(mainComboItem)
            coreModule.addToCart(mainComboItem)
        }
    }

    private fun addToCartDiscounts(discounts: List<DiscountItem>) {
        for (discountItem in discounts) {
            // Combos and items nested in the discount's groups get the same preparation as
            // standalone ones; the discount itself is added even when it has no groups.
            discountItem.discountGroups?.let { discountGroups ->
                if (discountGroups.isNotEmpty()) {
                    for (discountGroup: DiscountGroup in discountItem.discountGroups) {
                        for (discountObject: DiscountObject in discountGroup.items) {
                            discountObject.mainComboItem?.let { prepareCombo(it) }
                            discountObject.menuItem?.let { prepareItem(it) }
                        }
                    }
                }
            }
            coreModule.addToCart(discountItem)
        }
    }

    private fun handleFoodspot(foodspotCode: String?, reorderingResponse: ReorderingResponse) {
        foodspotCode?.let { code ->
            coreModule.findFoodspotByCode(code,
                    {
                        // The found foodspot becomes the current one before the update is posted,
                        // so observers find it already in place.
                        coreModule.currentFoodspot = it.foodspot
                        _reorderingUpdate.postValue(
                                ReorderingData(reorderingResponse.orderType,
                                        reorderingResponse.deliveryAddress,
                                        reorderingResponse.venueId,
                                        reorderingResponse.validationCheckCode))
                    },
                    {
                        // A failed lookup reports the reorder as not possible, although by then
                        // the cart has already been rebuilt.
                        _reorderingNotPossible.postValue(it)
                    }
            )
        }
    }

    private fun saveDeliveryAddress(deliveryAddress: DeliveryAddress?) {
        deliveryAddress?.let { addAddress(it) }
    }

    private fun isAddressAlreadyInList(deliveryAddressResponse: DeliveryAddress): Boolean {
        // Addresses match by id only; no other address fields are compared.
        return coreModule.customerDeliveryAddresses.any {
            it.id == deliveryAddressResponse.id
        }
    }


    private fun addAddress(deliveryAddressResponse: DeliveryAddress) {
        // The address is written to internal storage first and then read back as the last address,
        // so both the customer and the selected address on the core module are set from that
        // stored value.
        LastDeliveryAddressUtil.saveAddressToInternalStorage(getApplication(), deliveryAddressResponse)
        coreModule.customerDeliveryAddress = LastDeliveryAddressUtil.getLastAddress(coreModule, getApplication())
        coreModule.selectedDeliveryAddress = LastDeliveryAddressUtil.getLastAddress(coreModule, getApplication())
        // Only an address whose id is not yet among the customer's addresses is sent to the
        // server; the null callbacks mean the result of that call is not handled here.
        if (!isAddressAlreadyInList(deliveryAddressResponse))
            coreModule.postStoreCustomerDeliveryAddress(
                    Preferences.getUserId(getApplication()),
                    StoreCustomerDeliveryAddressRequest.getAddressRequestBody(deliveryAddressResponse),
                    null, null)
    }

    /**
     * screeName is a string resource id, resolved through context for the source page attribute.
     * Nothing is logged when the order type has no OrderTypeEnum match.
     */
    fun logClickedReorderingLink(orderType: OrderType.Type, context: Context, screeName: Int) {
        OrderTypeEnum.getTypeByEnum(orderType)?.let {
            analyticsCallback.logEventData(EventData.Builder(
                    com.dorrifen.menuwhite.models.analytics.type.OrderType.SELECT_REORDER)
                    .addCustomAttribute(Attributes.SOURCE_PAGE.value(context), context.getString(screeName))
                    .addCustomAttribute(Attributes.ORDER_TYPE.value(context), it.name)
                    .build())
        }
    }
}
