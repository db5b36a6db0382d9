/*
 * Drives the screen where a combo meal is configured before it goes into the cart. init first
 * checks that there is a current venue, then a coroutine builds the combo either from a parcel in
 * the arguments or from a cart entry at a given index. It posts a skeleton list first, then
 * fetches the full combo meal and copies the earlier selections into it. The resulting
 * mainComboItem is the shared state that quantity, item, price and confirm handlers all read and
 * change, and after each change prepareAdapterItems rebuilds the rows that are published through
 * LiveData. One-off actions for the view, such as closing, customizing or adding, go out through
 * the SingleLiveEvent fields.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.volley.Response
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.adapters.data.ComboGroupData
import com.dorrifen.menuwhite.adapters.data.ComboItemMenuAdapterItem
import com.dorrifen.menuwhite.adapters.data.HeaderData
import com.dorrifen.menuwhite.adapters.data.ImageData
import com.dorrifen.menuwhite.adapters.data.QuantityData
import com.dorrifen.menuwhite.adapters.menu.ComboItemAdapter
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.data.ComboItemData
import com.dorrifen.menuwhite.data.InvalidModifierGroupData
import com.dorrifen.menuwhite.data.ItemDescriptionData
import com.dorrifen.menuwhite.data.ItemInfoData
import com.dorrifen.menuwhite.data.TopBarStyleData
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.IType
import com.dorrifen.menuwhite.models.analytics.type.OrderType
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.sdk.models.ComboItem
import com.dorrifen.sdk.models.Currency
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.Venue
import com.dorrifen.sdk.models.items.ComboMeal
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.modules.MenuCoreModule
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import com.dorrifen.menuwhite.adapters.data.ComboItemData as ComboItemAdapterData

class ComboItemViewModel(
    application: Application,
    private val menuController: MenuController,
    private val coreModule: MenuCoreModule,
    private val analyticsCallback: AnalyticsCallback
) : AndroidViewModel(application) {

    /**
     * When true, the quantity row and all prices are left out and price updates are skipped.
     * Confirm then posts the item to customizeComboMeal instead of changing the cart.
     */
    private var isDiscountCustomize = false
    private var isDiscountValid = false
    /**
     * Set only by the cart flow. It chooses updateCart over addToCart and sets the analytics link
     * location.
     */
    private var isUpdate = false
    /**
     * The combo being edited, and null until loadComboItem finishes. Every public handler returns
     * early or does nothing while it is null.
     */
    private var mainComboItem: MainComboItem? = null

    private val _comboItemData = MutableLiveData<ComboItemData>()
    /**
     * Published before the network fetch with placeholder rows; _comboItemData replaces it once
     * the full combo is known.
     */
    private val _skeletonComboItemData = MutableLiveData<ComboItemData>()
    private val _comboItemPrice = MutableLiveData<String>()
    private val _topBarStyleUpdate = SingleLiveEvent<TopBarStyleData>()
    private val _actionBarStyleUpdate = SingleLiveEvent<Int>()
    private val _customizeComboMeal = SingleLiveEvent<MainComboItem>()
    private val _customizeItem = SingleLiveEvent<Item>()
    private val _addItemEvent = SingleLiveEvent<Unit>()
    private val _adapterItemUpdate = SingleLiveEvent<InvalidModifierGroupData>()
    private val _closeScreen = SingleLiveEvent<Unit>()

    val skeletonComboItemData: LiveData<ComboItemData> = _skeletonComboItemData
    val comboItemData: LiveData<ComboItemData> = _comboItemData
    val comboItemPrice: LiveData<String> = _comboItemPrice
    val topBarStyleUpdate: LiveData<TopBarStyleData> = _topBarStyleUpdate
    val actionBarStyleUpdate: LiveData<Int> = _actionBarStyleUpdate
    val customizeComboMeal: LiveData<MainComboItem> = _customizeComboMeal
    val customizeItem: LiveData<Item> = _customizeItem
    val addItemEvent: LiveData<Unit> = _addItemEvent
    val adapterItemUpdate: LiveData<InvalidModifierGroupData> = _adapterItemUpdate
    val closeScreen: LiveData<Unit> = _closeScreen

    /**
     * Cart index of the entry being edited. The value -1 means a new item, and logUpdateCartItem
     * then skips the cart lookup.
     */
    private var updateItemIndex = -1

    /**
     * Must run after mainComboItem is assigned, otherwise nothing is logged.
     */
    private fun prefillAnalyticsParams() {
        mainComboItem?.let {
            analyticsCallback.logScreenName(screenName, Utils.getAnalyticsAttributesForItem(getApplication(), it))
        }
    }

    /**
     * Without a current venue the screen closes at once and nothing is loaded. Loading runs in
     * viewModelScope, so it is cancelled together with the ViewModel.
     */
    fun init(args: Bundle) {
        if (coreModule.currentVenue == null) {
            _closeScreen.call()
            return
        }

        viewModelScope.launch {
            loadComboItem(args)
        }
    }

    private suspend fun loadComboItem(args: Bundle) {
        // The presence of the "bundle_combo_meal" key chooses the menu flow; otherwise the
        // arguments are read as a cart index.
        mainComboItem = if (args.containsKey("bundle_combo_meal")) {
            handleComboMealRegularFlow(args)
        } else {
            handleComboMealCartFlow(args)
        }
        // A missing parcel or a failed fetch in the menu flow gives null and closes the screen.
        // The cart flow falls back to the cart copy instead.
        val item = mainComboItem ?: run {
            _closeScreen.call()
            return
        }
        prefillAnalyticsParams()
        _comboItemData.value = ComboItemData(prepareAdapterItems(item), item.image == null, isUpdate, isDiscountCustomize, isDiscountValid)
    }

    private suspend fun handleComboMealRegularFlow(args: Bundle): MainComboItem? {
        // The typed getParcelable overload exists from API 33. Older versions use the untyped one
        // with a safe cast, so a wrong type gives null rather than an exception.
        val comboItem = (if (Build.VERSION.SDK_INT >= 33) {
            args.getParcelable("bundle_combo_meal", MainComboItem::class.java)
        } else {
            args.getParcelable<Parcelable>("bundle_combo_meal") as? MainComboItem
        }) ?: return null
        // Posted before the fetch so the header and image can show while the full combo loads.
        _skeletonComboItemData.postValue(ComboItemData(prepareSkeletonAdapterItems(comboItem), comboItem.image == null, isUpdate, isDiscountCustomize, isDiscountValid))
        // Without a menu item no request is made and remoteItem stays null.
        val remoteItem = comboItem.menuItem?.let { getFullRemoteComboMeal(comboItem.id, it) }
        // In discount customize mode the fetched item takes over the discount group id. When the
        // menu item's coreId is 0 the fetched item is used as is; otherwise the parcel's
        // selections are copied into it.
        return if (this.isDiscountCustomize && remoteItem != null) {
            remoteItem.discountGroupId = comboItem.discountGroupId
            if (comboItem.menuItem != null && comboItem.menuItem!!.coreId == 0L) {
                remoteItem
            } else {
                restoreItemInCart(comboItem, remoteItem)
            }
        } else {
            remoteItem
        }
    }

    private suspend fun handleComboMealCartFlow(args: Bundle): MainComboItem? {
        // Bundle.getInt returns 0 when the key is absent, so the first cart entry would be edited.
        updateItemIndex = args.getInt("bundle_combo_meal_update")
        isUpdate = true
        val cartItem = coreModule.getCartItem(updateItemIndex)
        // The cart entry at this index must be a MainComboItem, because this hard cast throws
        // otherwise.
        val comboItem = cartItem as MainComboItem
        _skeletonComboItemData.postValue(ComboItemData(prepareSkeletonAdapterItems(comboItem), comboItem.image == null, isUpdate, isDiscountCustomize, isDiscountValid))
        val remoteItem = comboItem.menuItem?.let { getFullRemoteComboMeal(comboItem.id, it) }
        // The fetched item with the cart selections copied in is preferred. If there is no menu
        // item or the fetch fails, the cart object itself is edited.
        return remoteItem?.let { restoreItemInCart(comboItem, it) } ?: comboItem
    }

    /**
     * Turns the callback request into a suspend call. Errors resume with null instead of throwing,
     * and each listener resumes exactly once, which suspendCoroutine requires.
     */
    private suspend fun getFullRemoteComboMeal(id: Long, menuItem: Item): MainComboItem? {
        return suspendCoroutine { continuation ->
            coreModule.getComboMealById(
                coreModule.menuId,
                menuItem.categoryId, menuItem.subcategoryId, menuItem.id.toInt(),
                id,
                false,
                { comboMealResponse ->
                    comboMealResponse.comboMeal?.menuItem?.apply {
                        // Copies the requesting menu item's category and subcategory onto the
                        // fetched main item, so both match the request.
                        categoryId = menuItem.categoryId
                        subcategoryId = menuItem.subcategoryId
                    }
                    // The fetched meal is passed through filterMainComboItems as a one-element
                    // list before it is handed back.
                    menuController.filterMainComboItems(mutableListOf(comboMealResponse.comboMeal))
                    continuation.resume(comboMealResponse.comboMeal)
                },
                Response.ErrorListener { continuation.resume(null) }
            )
        }
    }

    fun onUpdateView() {
        updateItemPrice()
        mainComboItem?.apply {
            // Tells the view which action bar style to use: 0 when the combo has an image, 1 when
            // it has none.
            _actionBarStyleUpdate.postValue(if (image != null) 0 else 1)
        }
    }

    fun updateItemPrice() {
        // In discount customize mode the price label is never posted, so it keeps whatever it
        // showed before.
        if (!isDiscountCustomize) {
            mainComboItem?.let {
                _comboItemPrice.postValue(CurrencyUtils.getFormattedLocalizedCurrency(it.subtotalPrice))
            }
        }
    }

    fun onQuantityChanged(count: Int) {
        mainComboItem?.quantity = count
        updateItemPrice()

        // Updates the quantity row's data in place without reposting, so later rebuilds and row
        // lookups see the same count as the item.
        _comboItemData.value?.adapterItems?.find { it.type == ComboItemAdapter.ItemType.QUANTITY }?.quantityData?.quantity = count
    }

    fun onConfirmButtonClicked() {
        val item = mainComboItem ?: return
        val comboMeal = item.comboMeal ?: return

        // Both the main item's mandatory modifiers and the meal's own validity must pass. In
        // discount mode the item is handed on without logging or touching the cart.
        if (item.allMandatoryModifiersSelected() && comboMeal.isValidToAddToCart()) {
            if (this.isDiscountCustomize) {
                _customizeComboMeal.postValue(item)
                return
            }

            // Logging runs before the cart call so it reads the cart entry as it was before this
            // change.
            logUpdateCartItem()

            if (isUpdate) {
                coreModule.updateCart(updateItemIndex, item)
            } else {
                coreModule.addToCart(item)
            }

            _addItemEvent.call()
        } else {
            // Groups with no selection win over everything else: if any exist, their rows are
            // marked and no customize dialog opens. Otherwise the dialog targets the main item
            // when its modifiers are missing, or else the first group whose selected item lacks
            // mandatory modifiers.
            val ids = arrayListOf<Long>()
            // Set main item dialog if its modifiers are not valid
            var dialogItem = if (!item.allMandatoryModifiersSelected()) item.menuItem else null
            comboMeal.comboGroups.forEach { comboGroup ->
                when {
                    // If no combo item selected add group id to list
                    !comboGroup.isComboItemSelected() -> ids.add(comboGroup.id)
                    // If dialog is unassigned and modifiers in group are invalid then set first invalid as dialog item
                    !comboGroup.areMandatoryModifiersInGroupSelected() && dialogItem == null -> {
                        dialogItem = comboGroup.getMenuItemSelected()?.apply {
                            // Tagging the group id lets updateItem route the customized item back
                            // into the right group.
                            comboGroupId = comboGroup.id
                        }
                    }
                }
            }
            if (ids.isNotEmpty()) {
                prepareIds(ids)
            } else {
                dialogItem?.let {
                    _customizeItem.postValue(it)
                }
            }
        }
    }

    private fun prepareIds(ids: MutableList<Long>) {
        // Error flags are written straight into the current rows, so they survive until the next
        // rebuild. refreshItem creates fresh ComboGroupData and drops them.
        val adapterItems = _comboItemData.value?.adapterItems.orEmpty()

        // Find all invalid items and set error
        val errorPositions: MutableList<Int> = mutableListOf()
        ids.forEach { id ->
            adapterItems.find {
                it.type == ComboItemAdapter.ItemType.SIDE_TITLE && it.comboGroupData?.comboGroup?.id == id
            }?.apply {
                comboGroupData?.let {
                    // A row that is already in error and expanded is skipped unless no position
                    // has been collected yet. Example: if groups A and B are both already flagged
                    // and open, only A's index is sent, so the view still gets one position to
                    // scroll to.
                    if (!it.isComboGroupError || it.isCollapsed || errorPositions.isEmpty()) {
                        it.isComboGroupError = true
                        it.isCollapsed = false
                        errorPositions.add(adapterItems.indexOf(this))
                    }
                }
            }
        }

        // Invalid items exist
        if (errorPositions.isNotEmpty()) {
            // The view gets the error positions, which are indexes into the adapter list, together
            // with whether a medium thumbnail exists.
            _adapterItemUpdate.postValue(InvalidModifierGroupData(mainComboItem?.images?.thumbnailMedium.isNullOrEmpty().not(), errorPositions))
        }
    }

    private fun logUpdateCartItem() {
        // Compares the edited item with the cart entry at updateItemIndex to decide what to log.
        // The branches are tested in order, and an equal item with an unchanged quantity logs
        // nothing.
        val mainComboItem = this.mainComboItem ?: return

        val venue = coreModule.currentVenue
        val currency = venue?.currency

        val cartItem = if (updateItemIndex != -1)
            coreModule.getCartItem(updateItemIndex)
        else
            null

        val cartComboItem: MainComboItem? = cartItem as? MainComboItem
        when {
            // If item is not in the cart add it
            cartComboItem == null -> {
                logCartItemChange(mainComboItem, OrderType.ADD_COMBO_TO_CART, getApplication(), venue, currency)
            }
            // If item is in the cart and quantity is 0 remove it from cart
            mainComboItem.quantity == 0 -> {
                logCartItemChange(cartComboItem, OrderType.REMOVE_COMBO_FROM_CART, getApplication(), venue, currency)
            }
            // If item is different then remove old and add new one
            !mainComboItem.equals(cartComboItem) -> {
                logCartItemChange(cartComboItem, OrderType.REMOVE_COMBO_FROM_CART, getApplication(), venue, currency)
                logCartItemChange(mainComboItem, OrderType.ADD_COMBO_TO_CART, getApplication(), venue, currency)
            }
            // If item is the same and quantity is different add new item or remove old item depends if it's added or subtracted
            mainComboItem.equals(cartComboItem) && mainComboItem.quantity != cartComboItem.quantity -> {
                // Only the quantity difference is logged. Example: the cart holds 3 and the edit
                // leaves 1, so a REMOVE event is logged with quantity 2.
                val
                        type = if (mainComboItem.quantity < cartComboItem.quantity)
                    OrderType.REMOVE_COMBO_FROM_CART
                else
                    OrderType.ADD_COMBO_TO_CART

                val currentQuantity = mainComboItem.quantity
                // Changes the shared item for the duration of the log call; the next lines restore
                // it so the cart receives the real quantity.
                mainComboItem.quantity = abs(cartComboItem.quantity - mainComboItem.quantity)
                logCartItemChange(mainComboItem, type, getApplication(), venue, currency)
                mainComboItem.quantity = currentQuantity
            }
        }
    }

    /**
     * The source page is this screen and the link location depends on isUpdate. Without a venue or
     * currency, the currency code is an empty string.
     */
    private fun logCartItemChange(item: MainComboItem, type: IType, context: Context, venue: Venue?, currency: Currency?) {
        val linkLocation = if (isUpdate)
            LinkLocations.UPDATE_BUTTON.value(context)
        else
            LinkLocations.ADD_BUTTON.value(context)

        val eventBuilder = EventData.Builder(type).apply {
            addCustomAttribute(Attributes.SOURCE_PAGE.value(context), context.getString(screenName))
            addCustomAttribute(Attributes.LINK_LOCATION.value(context), linkLocation)
            addCartItem(item, currency?.code.orEmpty())
            addCustomAttributes(Utils.getAnalyticsAttributesForVenue(context, venue))
        }

        analyticsCallback.logEventData(eventBuilder.build())
    }

    /**
     * Resource id used both for the screen log and for the source page attribute.
     */
    val screenName: Int
        get() = R.string.analytics_combo_configuration

    fun updateTopBarStyle(scroll: Int, firstVisibleItemPosition: Int, firstViewHeight: Int) {
        val item = mainComboItem ?: return
        // False only while the first row is the top visible one, it has not scrolled past its
        // height, and there is an image. Example: position 0, scroll 100, height 300, with an
        // image gives false and an empty title.
        val centralRulesApplied = !(firstVisibleItemPosition <= 0 && scroll < firstViewHeight) || item.image == null

        val itemTitle = if (firstVisibleItemPosition > 0) item.name else ""
        _topBarStyleUpdate.postValue(TopBarStyleData(centralRulesApplied, itemTitle))
    }

    /**
     * A matching id with comboGroupId 0 replaces the main menu item. Otherwise the item is matched
     * by group id and then by menu item id. Any miss returns without refreshing.
     */
    fun updateItem(item: Item) {
        val comboItem = mainComboItem ?: return
        val comboMeal = comboItem.comboMeal
        when {
            comboItem.menuItem?.id == item.id && item.comboGroupId == 0L -> {
                comboItem.menuItem = item
            }
            comboMeal != null -> {
                comboMeal.comboGroups.find {
                    it.id == item.comboGroupId
                }?.let { comboGroup ->
                    comboGroup.comboItems.find {
                        it.menuItem?.id == item.id
                    }?.let {
                        it.menuItem = item
                    } ?: return
                } ?: return
            }
            else -> {
                return
            }
        }
        refreshItem(comboItem)
    }

    private fun refreshItem(comboItem: MainComboItem) {
        // Replaces the rows on the existing ComboItemData and posts that same object again so
        // observers fire.
        _comboItemData.value?.adapterItems = prepareAdapterItems(comboItem)
        _comboItemData.postValue(_comboItemData.value)
        updateItemPrice()
    }

    /**
     * The main item and quantity come from the cart. Every fetched combo item is first unchecked,
     * then those whose ids appear in the cart meal take the cart's menu item, checked state and
     * core fields. A fetched item without a combo meal is returned without any of this copied.
     */
    private fun restoreItemInCart(cartItem: MainComboItem, remoteItem: MainComboItem): MainComboItem {
        val remoteComboMeal = remoteItem.comboMeal
        if (remoteComboMeal != null) {
            remoteItem.menuItem = cartItem.menuItem
            remoteItem.quantity = cartItem.quantity

            cartItem.comboMeal?.apply {
                remoteComboMeal.comboGroups.forEach {
                    it.comboItems.forEach {
                        it.isChecked = false
                        // Here this is the cart's ComboMeal from the outer apply, and it is the
                        // fetched ComboItem. Inside the next apply, this becomes the matching cart
                        // ComboItem.
                        comboItemFromCart(this, it.id)?.apply {
                            it.menuItem = menuItem
                            it.isChecked = isChecked
                            it.coreSubcategoryId = coreSubcategoryId
                            it.coreSubcategoryName = coreSubcategoryName
                            it.coreComboItemId = coreComboItemId
                        }
                    }
                }
                remoteComboMeal.coreSubcategoryId = coreSubcategoryId
                remoteComboMeal.coreSubcategoryName = coreSubcategoryName
            }
        }
        return remoteItem
    }

    /**
     * Searches every group and tolerates null groups and items. Returns the first item with a
     * matching id, or null when there is none.
     */
    private fun comboItemFromCart(comboMealInCart: ComboMeal, id: Long): ComboItem? {
        comboMealInCart.comboGroups?.forEach { comboGroup ->
            comboGroup?.comboItems?.forEach { comboItem ->
                if (comboItem?.id == id) {
                    return comboItem
                }
            }
        }
        return null
    }

    /**
     * Rows are built in a fixed order: optional image, header, quantity unless discount mode, main
     * item, then a title followed by its items for each group, and a trailing empty row.
     * prepareIds relies on indexes into this order.
     */
    private fun prepareAdapterItems(item: MainComboItem): MutableList<ComboItemMenuAdapterItem> {
        val adapterItems = mutableListOf<ComboItemMenuAdapterItem>()

        item.image?.let {
            adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.IMAGE, ImageData(it.thumbnailMedium)))
        }

        adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.HEADER, headerData = prepareHeader(item)))

        if (!isDiscountCustomize) {
            if (item.quantity == 0) {
                // A quantity of 0 is raised to 1 on the item itself, not just in the row.
                item.quantity = 1
            }
            adapterItems.add(ComboItemMenuAdapterItem(
                ComboItemAdapter.ItemType.QUANTITY,
                quantityData = QuantityData(item.quantity, isUpdate,
                    titleContentDescription = AccessibilityHandler.get().callback.comboQuantityLabel,
                    plusButtonContentDescription = AccessibilityHandler.get().callback.comboQuantityPlusButton,
                    minusButtonContentDescription = AccessibilityHandler.get().callback.comboQuantityMinusButton)))
        }

        // Reuses the ComboItem from the previous list's main row and gives it the current menu
        // item, so the same object survives rebuilds. The first build creates a new checked one.
        val comboItem = _comboItemData.value?.adapterItems?.firstOrNull { it.type == ComboItemAdapter.ItemType.MAIN_ITEM}?.comboItemData?.comboItem?.apply {
            menuItem = item.menuItem
        }

        adapterItems.add(ComboItemMenuAdapterItem(
            ComboItemAdapter.ItemType.MAIN_ITEM,
            comboItemData = ComboItemAdapterData(
                item.menuItem?.name.orEmpty(),
                "",
                image = getImageUrl(item.menuItem),
                comboItem = comboItem ?: ComboItem(menuItem = item.menuItem, isChecked = true),
                isMainItem = true)))

        // When expandable groups are enabled, every group title and its items start collapsed.
        val expandableItemEnabled = ConfigUtils.isExpandableGroupsEnabled(getApplication())
        item.comboMeal?.comboGroups?.forEach { comboGroup ->
            adapterItems.add(ComboItemMenuAdapterItem(
                ComboItemAdapter.ItemType.SIDE_TITLE,
                comboGroupData = ComboGroupData(comboGroup, isCollapsed = expandableItemEnabled)))

            comboGroup.comboItems.forEach { comboItem ->
                val extraPrice = comboItem.getAdditionalPrice(comboGroup.getMinimalGroupPrice())
                adapterItems.add(ComboItemMenuAdapterItem(
                    ComboItemAdapter.ItemType.SIDE_ITEM,
                    comboItemData = ComboItemAdapterData(
                        comboItem.menuItem?.name.orEmpty(),
                        if (extraPrice > 0) "+ " + CurrencyUtils.getFormattedLocalizedCurrency(extraPrice.toDouble()) else "",
                        getImageUrl(comboItem.menuItem),
                        isMainItem = false,
                        isCollapsed = expandableItemEnabled,
                        comboItem = comboItem.apply { this.comboGroupId = comboGroup.id })))
            }
        }

        adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.EMPTY_ITEM))

        return adapterItems
    }

    private fun prepareSkeletonAdapterItems(item: MainComboItem): MutableList<ComboItemMenuAdapterItem> {
        val adapterItems = mutableListOf<ComboItemMenuAdapterItem>()

        val image = item.image
        if (image != null) {
            // Falls back to the small thumbnail when the medium one is empty, unlike the full
            // list, which always uses medium.
            val imageUrl = if (image.thumbnailMedium.isEmpty()) image.thumbnailSmall else image.thumbnailMedium
            adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.IMAGE, ImageData(imageUrl)))
        }

        adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.HEADER, headerData = prepareHeader(item)))
        // The skeleton always has a quantity placeholder and five row placeholders, even in
        // discount mode.
        adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.PLACEHOLDER_QUANTITY))
        adapterItems.addAll(List(5) { ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.PLACEHOLDER) })
        adapterItems.add(ComboItemMenuAdapterItem(ComboItemAdapter.ItemType.EMPTY_ITEM))

        return adapterItems
    }

    private fun prepareHeader(item: MainComboItem) : HeaderData {
        return HeaderData(
            item.name,
            ItemDescriptionData(item.description),
            ItemInfoData(if (!isDiscountCustomize) CurrencyUtils.getFormattedLocalizedCurrency(item.minimalPrice) else ""),
            titleContentDescription = AccessibilityHandler.get().callback.comboName,
            descriptionContentDescription = AccessibilityHandler.get().callback.comboDescription,
            infoContentDescription = AccessibilityHandler.get().callback.comboPrice)
    }

    private fun getImageUrl(item: Item?): String {
        return item?.let {
            // Prefers the small thumbnail, uses the medium one when small is empty, and gives an
            // empty string for a null item.
            it.images.thumbnailSmall.ifEmpty { item.images.thumbnailMedium }
        }.orEmpty()
    }
}
