/*
 * Drives the item-configuration screen: it takes an item from the screen arguments or from the
 * cart, fetches its full menu data, and turns it into one ordered list of adapter rows (image,
 * header, quantity, price levels, modifier groups and their modifiers, comment, disclaimer and a
 * trailing empty row). initData picks the source, loadItemById first posts a skeleton list and
 * then the fetched item, and setupData builds the real list into itemData. The fields quantity,
 * priceLevel, modifierPrice, modifiersCalories and modifiersAllergens are shared state: the
 * selection callbacks write them and the price, header and disclaimer builders read them, so the
 * totals must be set before the header row is built. The add, update and save handlers first
 * validate modifier minimums, then write quantity and comment onto the item, hand it to the core
 * module and log analytics events; results reach the view only through the LiveData fields.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.volley.VolleyError
import com.google.android.gms.common.util.CollectionUtils
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.adapters.data.CommentData
import com.dorrifen.menuwhite.adapters.data.DisclaimerData
import com.dorrifen.menuwhite.adapters.data.HeaderData
import com.dorrifen.menuwhite.adapters.data.ImageData
import com.dorrifen.menuwhite.adapters.data.ItemMenuAdapterItem
import com.dorrifen.menuwhite.adapters.data.ItemType
import com.dorrifen.menuwhite.adapters.data.ModifierGroupItem
import com.dorrifen.menuwhite.adapters.data.ModifierItem
import com.dorrifen.menuwhite.adapters.data.PriceLevelItem
import com.dorrifen.menuwhite.adapters.data.QuantityData
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.data.InvalidModifierGroupData
import com.dorrifen.menuwhite.data.ItemData
import com.dorrifen.menuwhite.data.ItemDescriptionData
import com.dorrifen.menuwhite.data.ItemInfoData
import com.dorrifen.menuwhite.data.NotificationVenueData
import com.dorrifen.menuwhite.data.TopBarStyleData
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.IType
import com.dorrifen.menuwhite.models.analytics.type.OrderType as OrderEventType
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ConfigUtils
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.DiscountUtils
import com.dorrifen.menuwhite.utils.ItemUtils
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.sdk.models.Allergen
import com.dorrifen.sdk.models.Currency
import com.dorrifen.sdk.models.DiscountCondition
import com.dorrifen.sdk.models.ItemValid
import com.dorrifen.sdk.models.Modifier
import com.dorrifen.sdk.models.ModifierGroup
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.PriceLevel
import com.dorrifen.sdk.models.Venue
import com.dorrifen.sdk.models.items.DiscountItem
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulesmodels.comresponses.MenuItemResponse
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter
import kotlin.math.abs

/**
 * Screen state lives here rather than in the view, so it outlasts view recreation; every output is
 * published through postValue or SingleLiveEvent and can therefore be sent from the fetch
 * callbacks.
 */
class ItemViewModel(
    application: Application,
    private val coreModule: MenuCoreModule,
    private val menuController: MenuController,
    private val resources: StringResourceManager,
    private val analyticsCallback: AnalyticsCallback
) : AndroidViewModel(application) {

    /**
     * Placeholder row list that is posted before the network fetch starts, so the screen can show
     * image, header and placeholders while it waits.
     */
    private val _itemSkeletonData = MutableLiveData<ItemData>()
    /**
     * Full row list; the refresh methods below change this list in place and then post the
     * position of the row they changed.
     */
    private val _itemData = MutableLiveData<ItemData>()
    private val _itemPrice = MutableLiveData<String>()
    /**
     * Fired once when a combo or coupon item arrives flagged as not valid, so the view can check
     * the modifier rows straight away.
     */
    private val _validateAdapter = SingleLiveEvent<Unit>()
    /**
     * The next three carry adapter positions, not data: the view is expected to redraw the row at
     * that index.
     */
    private val _headerViewUpdate = MutableLiveData<Int>()
    private val _disclaimerViewUpdate = MutableLiveData<Int>()
    private val _itemViewUpdate = MutableLiveData<Int>()
    /**
     * Posted by isItemValid with the adapter positions of groups that are below their minimum
     * selection.
     */
    private val _invalidModifierGroups = MutableLiveData<InvalidModifierGroupData>()
    private val _onMenuItemAdded = SingleLiveEvent<Unit>()
    private val _onMenuItemUpdated = SingleLiveEvent<Unit>()
    private val _onMenuItemCustomized = MutableLiveData<Item?>()
    private val _onAddComment = SingleLiveEvent<Item?>()
    private val _showUpdateItemDialog = SingleLiveEvent<Item>()
    private val _showNotification = SingleLiveEvent<NotificationVenueData>()
    /**
     * Carries 1 when the item has neither a medium nor a small thumbnail, otherwise 0; see
     * onUpdateView.
     */
    private val _refreshUI = MutableLiveData<Int>()
    private val _topBarStyleUpdate = SingleLiveEvent<TopBarStyleData?>()
    private val _closeScreen = SingleLiveEvent<Unit?>()
    private val _showError = SingleLiveEvent<VolleyError?>()

    val itemSkeletonData: LiveData<ItemData> = _itemSkeletonData
    val itemData: LiveData<ItemData> = _itemData
    val itemPrice: LiveData<String> = _itemPrice
    val validateAdapter: LiveData<Unit> = _validateAdapter
    val headerViewUpdate: LiveData<Int> = _headerViewUpdate
    val disclaimerViewUpdate: LiveData<Int> = _disclaimerViewUpdate
    val itemViewUpdate: LiveData<Int> = _itemViewUpdate
    val invalidModifierGroups: LiveData<InvalidModifierGroupData> = _invalidModifierGroups
    val onMenuItemAdded: LiveData<Unit> = _onMenuItemAdded
    val onMenuItemUpdated: LiveData<Unit> = _onMenuItemUpdated
    val onMenuItemCustomized: LiveData<Item?> = _onMenuItemCustomized
    val onAddComment: LiveData<Item?> = _onAddComment
    val showUpdateItemDialog: LiveData<Item> = _showUpdateItemDialog
    val showNotification: LiveData<NotificationVenueData> = _showNotification
    val refreshUI: LiveData<Int> = _refreshUI
    val topBarStyleUpdate: LiveData<TopBarStyleData?> = _topBarStyleUpdate
    val closeScreen: LiveData<Unit?> = _closeScreen
    val showError: LiveData<VolleyError?> = _showError

    /**
     * Item being edited; replaced by the fetched copy once the network call succeeds.
     */
    private var item: Item? = null
    /**
     * Cart index given in the arguments; -1 there means a new item and any other value means an
     * edit of that cart entry.
     */
    private var indexFromCart = 0
    private var isItemUpdate = false
    private var isComboOrCouponItem = false
    private var isComboOrCouponValid = false
    /**
     * -1 means no quantity chosen yet; setupData fills it from the item only while it is still -1,
     * so a value set earlier wins.
     */
    private var quantity = -1
    /**
     * True while getMenuItemById is in flight; onResume checks it so that a resume does not start
     * a second load.
     */
    private var isCallRunning = false
    /**
     * Sum of the prices of the selected modifiers, in the same units as PriceLevel.price; added to
     * the level price before multiplying by quantity.
     */
    private var modifierPrice = 0
    private var comment: String? = null
    private var priceLevel: PriceLevel? = null
    /**
     * Allergens of the selected modifiers; cleared and refilled on every modifier change rather
     * than merged.
     */
    private val modifiersAllergens: MutableList<Allergen> = ArrayList()
    private var modifiersCalories = 0

    /**
     * With no current venue the screen closes at once and no state is set. Otherwise the arguments
     * choose one of three paths: a combo or coupon item that is re-fetched, a cart entry that is
     * edited without a fetch, or a plain menu item that is fetched. A null args bundle leaves
     * everything unset.
     */
    fun initData(args: Bundle? = null, savedInstanceState: Bundle? = null) {
        if (coreModule.currentVenue == null) {
            _closeScreen.call()
            return
        }

        if (args != null) {
            indexFromCart = args.getInt("bundle_item_update", -1)
            isItemUpdate = indexFromCart != -1
            // The validation flag counts only when its key is present and holds true, so a missing
            // key reads as not valid.
            isComboOrCouponItem = args.containsKey("bundle_combo_item")
            isComboOrCouponValid =
                args.containsKey("bundle_combo_validation") && args.getBoolean(
                    "bundle_combo_validation"
                )
            if (isComboOrCouponItem) {
                // The typed getParcelable overload exists from API 33 on; older devices use the
                // deprecated untyped call and a safe cast, which yields null for a value of
                // another type.
                item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    args.getParcelable(
                        "bundle_combo_item",
                        Item::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    args.getParcelable<Parcelable>("bundle_combo_item") as? Item
                }
                loadItemById(savedInstanceState, item)
            } else if (indexFromCart != -1) {
                // Cart edits skip the network: the rows are built directly from a copy of the cart
                // entry at that index, and the screen-name event is logged right after.
                val itemCopy: Item = (coreModule.getCartItem(indexFromCart) as Item).copy()
                itemCopy.run {
                    setupData(this, savedInstanceState)
                }
                item = itemCopy
                prefillAnalyticsParams()
            } else {
                val itemArgs: Item? =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        args.getParcelable(
                            "bundle_item",
                            Item::class.java
                        )
                    } else {
                        @Suppress("DEPRECATION") args.getParcelable<Parcelable>("bundle_item") as? Item
                    }
                // The availability notice is posted before the fetch starts, so setupData can
                // reuse it instead of computing it a second time.
                itemArgs?.run {
                    _showNotification.postValue(getNotificationVenueData(this))
                    loadItemById(savedInstanceState, this)
                }
                item = itemArgs
            }
        }
    }

    /**
     * Builds the full rows only for a fresh start; when a saved state is passed, nothing here runs
     * and the existing LiveData values are left as they are.
     */
    private fun setupData(item: Item, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            // Reads the first price level without a check, so an item with no price levels would
            // throw here.
            priceLevel = item.priceLevels[0]
            if (quantity == -1) {
                // The item's own quantity is used, with 0 read as 1; for example a cart entry
                // holding 3 opens at 3 and a fresh menu item holding 0 opens at 1.
                quantity = if (item.quantity == 0) 1 else item.quantity
            }

            val notificationData = _showNotification.value ?: getNotificationVenueData(item)
            val data = prepareItemData(item)
            _itemData.postValue(ItemData(data, isComboOrCouponItem, isItemUpdate, notificationData))
            updateItemPrice()
            if (isComboOrCouponItem && !isComboOrCouponValid) {
                _validateAdapter.call()
            }
        }
    }

    /**
     * The comment is kept both in the field and on the item, then the comment row is rebuilt so
     * its title and text follow the new value.
     */
    fun setComment(comment: String) {
        this.comment = comment
        item?.comment = comment
        refreshComment()
    }

    /**
     * Builds the header description with the allergen line added after it. For example, with
     * description "Fresh salad", title "Allergens" and allergens Nuts and Milk the text becomes
     * "Fresh salad \n\n Allergens: Nuts, Milk", and the result also carries where the allergen
     * part starts and how long the title is.
     */
    private fun createItemDescriptionStringsWithAllergens(item: Item): ItemDescriptionData {
        val description = item.description
        val allergensTitle = resources.getString("allergens")
        val listOfAllergens = listOfAllergens(item)
        val allergensText = "$allergensTitle: $listOfAllergens"
        // With no allergens from the item or from the selected modifiers, only the plain
        // description is returned, with no position or length.
        if (listOfAllergens.isEmpty()) {
            //Return the plain text
            return ItemDescriptionData(description)
        }
        //Append allergens
        val begin: CharSequence =
            if (TextUtils.isEmpty(description)) allergensText else item.description + " \n\n " + allergensText
        // With an empty description the allergen text stands alone, so this index is 0.
        val allergenIndex = TextUtils.indexOf(begin, allergensText)
        return ItemDescriptionData(begin, allergenIndex, allergensTitle.length)
    }

    /**
     * Collects what the notice banner needs: whether the item can be added in the current venue
     * and order context, plus the delivery flags.
     */
    private fun getNotificationVenueData(item: Item): NotificationVenueData {
        val itemValid = ItemUtils.validForAddToCart(
            item, coreModule.currentVenue, coreModule.currentOrderType,
            coreModule.isCurrentVenueClosingSoon,
            coreModule.deliveryVenue != null && coreModule.deliveryVenue.isDeliverLater,
            coreModule.isFoodspotOpen,
            coreModule.orderingAdvanceDate != null
        )

        // Serving time overrides every other result: an item outside its serving hours is always
        // reported as not served.
        val finalItemValid = if (menuController.isAvailableByServingTime(item)) {
            itemValid
        } else {
            ItemValid.ITEM_IS_NOT_SERVED
        }

        val deliveryVenue = coreModule.deliveryVenue
        val orderType = coreModule.currentOrderType
        // True only for a delivery order whose venue has a delivery integration but no delivery
        // promise yet.
        val isDayChangingAccordingDeliveryDate = orderType != null && orderType.type == OrderType.Type.DELIVERY
                && deliveryVenue != null && deliveryVenue.venue.isHasDeliveryIntegration
                && deliveryVenue.deliveryPromise == null
        // Stays null for non-delivery orders or when there is no delivery venue, so the banner can
        // tell "not applicable" apart from false.
        var isVenueSupportedDelivery: Boolean? = null
        if (deliveryVenue != null && orderType != null && orderType.type == OrderType.Type.DELIVERY) {
            isVenueSupportedDelivery = deliveryVenue.isDeliverNowOrWillDeliver
        }
        return NotificationVenueData(
            isVenueSupportedDelivery,
            finalItemValid,
            deliveryVenue != null && deliveryVenue.isDeliverLater,
            isDayChangingAccordingDeliveryDate,
            isComboOrCouponItem
        )
    }

    private fun listOfAllergens(item: Item): String {
        return allergensFromItemAndModifiers(item).joinToString(", ")
    }

    /**
     * Item allergens come first and the selected modifiers' allergens after them, with duplicate
     * names dropped; item [Milk] plus modifiers [Milk, Egg] gives "Milk, Egg".
     */
    private fun allergensFromItemAndModifiers(item: Item): List<String> {
        return (item.allergens + modifiersAllergens).map { it.name }.distinct()
    }

    /**
     * With exactly one price level and no combo or coupon, the info line is "level name - price"
     * followed by the kcal and food-type text, and the separator is left out when the name is
     * empty; otherwise only the kcal and food-type text is used.
     */
    private fun createItemInfoString(item: Item): ItemInfoData {
        val priceDescription: CharSequence =
            if (item.priceLevels.size == 1 && !isComboOrCouponItem) {
                val priceLevel = item.priceLevels[0]
                TextUtils.concat(
                    priceLevel.translatedName,
                    if (priceLevel.translatedName.isEmpty()) "" else " - ",
                    getFormatPrice(priceLevel),
                    createKcalAndFoodTypeString(item)
                )
            } else {
                createKcalAndFoodTypeString(item)
            }
        // The length passed on is two less than the whole text, so an empty text gives -2.
        val length = priceDescription.length - 2
        val foodType = item.foodType
        return ItemInfoData(priceDescription, length, foodType)
    }

    /**
     * Calories scale with quantity: quantity 2, level 300 kcal and modifiers 150 kcal give "900
     * kcal". The kcal part appears when the level has a calorie value (even 0) or when the
     * modifiers add some.
     */
    private fun createKcalAndFoodTypeString(item: Item): CharSequence {
        var kcalString: CharSequence = ""
        val kcal = priceLevel?.calories ?: 0
        if (priceLevel?.calories != null || modifiersCalories > 0) {
            // The leading bullet is added only when a price comes before this text, which is the
            // single-level, non-combo case in createItemInfoString.
            kcalString = TextUtils.concat(
                if (item.priceLevels.size == 1 && !isComboOrCouponItem) " • " else "",
                (quantity * (kcal + modifiersCalories)).toString(),
                " " + resources.getString("kcal")
            )
        }
        val foodType = item.foodType
        // The food type adds " • ", its name and its tag, with an empty tag when it has no key.
        if (foodType != null) {
            kcalString = TextUtils.concat(
                kcalString,
                " • ",
                foodType.foodTypeName,
                " ",
                foodType.foodTypeKey?.getFoodTypeTag() ?: "",
                " "
            )
        }
        return kcalString
    }

    /**
     * Combo and coupon items show no price. Otherwise the price is (level price + modifierPrice) ×
     * quantity, worked out in Int before conversion: 850 + 150 at quantity 2 gives 2000, which is
     * then formatted as local currency.
     */
    private fun updateItemPrice() {
        if (isComboOrCouponItem) return
        priceLevel?.let {
            val price = ((it.price + modifierPrice) * quantity).toDouble()
            _itemPrice.postValue(CurrencyUtils.getFormattedLocalizedCurrency(price))
        }
    }

    /**
     * The skeleton rows are posted at once from the argument item; the full rows follow only after
     * a successful fetch by menu, category, subcategory and item id.
     */
    private fun loadItemById(savedInstanceState: Bundle?, itemArgs: Item?) {
        itemArgs?.let { args ->
            isCallRunning = true
            _itemSkeletonData.postValue(ItemData(prepareItemSkeletonData(args)))
            coreModule.getMenuItemById(
                coreModule.menuId, args.categoryId,
                args.subcategoryId, args.id.toInt(), false, { response: MenuItemResponse ->
                    isCallRunning = false
                    // A success with no menu item only clears the running flag: no rows are built
                    // and onUpdateView is not called.
                    val remoteItem = response.menuItem
                    remoteItem?.run {
                        val localItem: Item? = remoteItem.copy()
                        item = localItem
                        // Inside this block the receiver is the fetched copy, so the assignments
                        // to comment, modifierGroups, priceLevels and quantity set that copy's own
                        // properties, not the ViewModel fields; the cart quantity reaches the
                        // screen through setupData's item.quantity fallback.
                        localItem?.run {
                            // The fetched item lacks the category and grouping context the
                            // argument item had, so those fields are copied across first.
                            mergeItems(this, args)
                            if (isComboOrCouponItem) {
                                // For combo and coupon items the modifier choices from the
                                // arguments are applied onto the fetched groups, matched by group
                                // id.
                                mergeModifiers(modifierGroups, args.modifierGroups)
                                comment = args.comment
                            }
                            // When editing a cart entry, its modifier groups, price levels,
                            // comment and quantity replace the fetched ones, so the screen opens
                            // with what the user chose before.
                            if (isItemUpdate) {
                                val cartItem = coreModule.getCartItem(indexFromCart) as Item
                                modifierGroups = cartItem.modifierGroups
                                priceLevels = cartItem.priceLevels
                                comment = cartItem.comment
                                quantity = cartItem.quantity
                            }
                            setupData(localItem, savedInstanceState)
                        }
                        prefillAnalyticsParams()
                        // onUpdateView runs only when a menu item came back. On error, the
                        // error is shown instead.
                        onUpdateView()
                    }
                }, { error: VolleyError? ->
                    isCallRunning = false
                    Log.e("TAG", "Error during fetching menu Item")
                    _showError.postValue(error)
                })
        }
    }

    /**
     * The disclaimer shows when anything it describes is present: item allergens, a food type, a
     * calorie value on the current level, modifier allergens or modifier calories above 0.
     */
    private fun shouldShowDisclaimerText(item: Item): Boolean {
        val hasKcal = priceLevel?.calories != null
        return item.allergens.isNotEmpty() || item.foodType != null || hasKcal || modifiersAllergens.isNotEmpty() || modifiersCalories > 0
    }

    /**
     * Comments need a venue that is open or will open with ordering enabled, a venue that allows
     * item comments with a comment limit above 0, and an item that is not disabled; foodspot
     * orders also need the foodspot to be open.
     */
    private fun isCommentsAllowed(item: Item): Boolean {
        val currentVenue = coreModule.currentVenue
        var venueIsOkWithComments = currentVenue.isOpenOrWillBeOpen && !currentVenue.isOrderingDisabled
        if (isFoodspotOrder()) {
            venueIsOkWithComments = isFoodspotOpen() && venueIsOkWithComments
        }

        return venueIsOkWithComments && currentVenue.allowItemComments() && currentVenue.integration.maxCommentLimit > 0 && !item.isDisabled
    }

    private fun isFoodspotOrder(): Boolean {
        val orderType = coreModule.currentOrderType
        return orderType?.type == OrderType.Type.FOODSPOT
    }

    private fun isFoodspotOpen(): Boolean {
        return coreModule.isFoodspotOpen
    }

    /**
     * Logs the give-instructions event and then posts the item so the view can open the comment
     * editor.
     */
    fun addComment() {
        analyticsCallback.logEventData(
            EventData.Builder(OrderEventType.GIVE_INSTRUCTIONS)
                .addCustomAttribute(
                    Attributes.SOURCE_PAGE.value(getApplication()),
                    getApplication<Application>().getString(getScreenName())
                )
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(getApplication()),
                    LinkLocations.GIVE_INSTRUCTIONS_BUTTON.value(getApplication())
                )
                .addCustomAttributes(Utils.getAnalyticsAttributesForItem(getApplication(), item))
                .build()
        )

        _onAddComment.postValue(item)
    }

    /**
     * isItemValid is read once here and has side effects: on failure it marks the group rows and
     * posts their positions, so the add runs only when all minimums are met.
     */
    fun onButtonAddClick() {
        if (isItemValid) {
            val venue = coreModule.currentVenue
            val currency = venue?.currency

            // Quantity and comment live in the ViewModel while the user edits; they are written
            // onto the item only now, just before it goes to the cart.
            item?.quantity = quantity

            /*
             * This is the comment. We set the comment (or an empty field if it's null)
             */
            item?.comment = comment ?: ""

            analyticsCallback.logEventData(
                EventData.Builder(OrderEventType.ADD_ITEM_TO_CART)
                    .addCartItem(item, currency?.code ?: "")
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.ADD_BUTTON.value(getApplication())
                    )
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttributes(
                        Utils.getAnalyticsAttributesForVenue(
                            getApplication(),
                            venue
                        )
                    )
                    .build()
            )

            // The item goes to the cart only after the add event is logged with its quantity and
            // comment already set.
            coreModule.addToCart(item)
            _onMenuItemAdded.call()
        } else {
            analyticsCallback.logEventData(
                EventData.Builder(OrderEventType.MODIFIER_SELECTION_ERROR)
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.SAVE_BUTTON.value(getApplication())
                    )
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttributes(
                        Utils.getAnalyticsAttributesForItem(
                            getApplication(),
                            item
                        )
                    )
                    .build()
            )
        }
    }

    /**
     * Writes the edited item into the cart slot at once and then checks the cart's discount
     * condition against the new subtotal; if the subtotal fell below it, the old copy goes to a
     * dialog, which can put it back with revertUpdateItem or confirm with handleUpdateItem.
     */
    fun onButtonUpdateClick() {
        if (isItemValid) {
            // Copy taken before the update, shown in the dialog if the discount condition amount gets reduced
            val copyItem = item?.copy()
            item?.quantity = quantity
            item?.comment = comment ?: ""
            coreModule.updateCart(indexFromCart, item)
            if (isDiscountConditionAmountReduced(coreModule.cartSubtotalValue)) {
                copyItem?.run {
                    _showUpdateItemDialog.postValue(this)
                }
            } else {
                handleUpdateItem()
            }
        } else {
            analyticsCallback.logEventData(
                EventData.Builder(OrderEventType.MODIFIER_SELECTION_ERROR)
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.SAVE_BUTTON.value(getApplication())
                    )
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttributes(
                        Utils.getAnalyticsAttributesForItem(
                            getApplication(),
                            item
                        )
                    )
                    .build()
            )
        }
    }

    /**
     * Recomputed on every read, not cached: each read walks the rows again, rewrites their error
     * flags and may post a new invalidModifierGroups value.
     */
    private val isItemValid: Boolean
        get() {
            val invalidModifierGroups = findInvalidModifierGroups()
            val isValid = invalidModifierGroups.isEmpty()
            if (!isValid) {
                // The posted data also says whether the item has a medium thumbnail, so the view
                // knows whether an image row sits above the groups.
                val thumbnailMediumUrl = item?.images?.thumbnailMedium
                _invalidModifierGroups.postValue(
                    InvalidModifierGroupData(
                        !thumbnailMediumUrl.isNullOrEmpty(),
                        invalidModifierGroups
                    )
                )
            }
            return isValid
        }

    /**
     * Returns adapter positions of failing group rows, not group ids. Failing groups are marked in
     * error and expanded, and passing groups have the error cleared; with no rows yet the list is
     * empty and the item counts as valid.
     */
    private fun findInvalidModifierGroups(): List<Int> {
        val invalidModifierGroups = ArrayList<Int>()
        itemData.value?.itemMenuAdapterItems?.let { data ->
            for ((position, item) in data.withIndex()) {
                val groupItem = item.modifierGroupItem
                if (groupItem != null) {
                    if (isModifierGroupInvalid(data, groupItem.id)) {
                        groupItem.isError = true
                        groupItem.isCollapsed = false
                        invalidModifierGroups.add(position)
                    } else {
                        groupItem.isError = false
                    }
                }
            }
        }
        return invalidModifierGroups
    }

    /**
     * Only the minimum is checked: a group with minSelected 2 and one selected modifier fails,
     * while going over maxSelected is not caught here.
     */
    private fun isModifierGroupInvalid(data: List<ItemMenuAdapterItem>, groupId: Long): Boolean {
        val modifierGroup = getModifierGroupById(data, groupId)
        return getCountSelectedModifiers(data, groupId) < modifierGroup.minSelected
    }

    private fun getModifierGroupById(
        data: List<ItemMenuAdapterItem>,
        groupId: Long
    ): ModifierGroupItem {
        // The id always comes from a group row in the same list, so first finds a match.
        return data.mapNotNull { it.modifierGroupItem }.first { it.id == groupId }
    }

    private fun getCountSelectedModifiers(data: List<ItemMenuAdapterItem>, groupId: Long): Int {
        var count = 0
        for (i in data.indices) {
            val modifierItem = data[i].modifierItem
            if (modifierItem != null && modifierItem.groupId == groupId && modifierItem.isSelected) {
                count++
            }
        }
        return count
    }

    /**
     * Puts the copy taken before the update back into the same cart slot, undoing
     * onButtonUpdateClick.
     */
    fun revertUpdateItem(oldItem: Item) {
        coreModule.updateCart(indexFromCart, oldItem)
    }

    fun handleUpdateItem() {
        logUpdateCartItem()
        _onMenuItemUpdated.call()
    }

    /**
     * Logs the update as cart events, comparing the edited item with whatever is in the cart at
     * indexFromCart when this runs; a missing cart, an index out of range or a non-Item entry logs
     * nothing.
     */
    private fun logUpdateCartItem() {
        if (!CollectionUtils.isEmpty(coreModule.cart) && (indexFromCart < coreModule.cart.size)) {
            val oldCartItem = coreModule.getCartItem(indexFromCart) as? Item ?: return

            val venue = coreModule.currentVenue
            val currency = venue?.currency

            item?.run {
                // quantity here is the edited item's own property, because the block's receiver is
                // the item. A quantity of 0 is logged as removing the cart entry.
                if (quantity == 0) {
                    logCartItemChange(
                        oldCartItem,
                        OrderEventType.REMOVE_ITEM_FROM_CART,
                        getApplication(),
                        venue,
                        currency
                    )
                } else if (this != oldCartItem) {
                    // A different item, judged by Item equality, is logged as the old entry
                    // removed and the new one added.
                    logCartItemChange(
                        oldCartItem,
                        OrderEventType.REMOVE_ITEM_FROM_CART,
                        getApplication(),
                        venue,
                        currency
                    )
                    logCartItemChange(
                        this,
                        OrderEventType.ADD_ITEM_TO_CART,
                        getApplication(),
                        venue,
                        currency
                    )
                } else if (this == oldCartItem && quantity != oldCartItem.quantity) {
                    // Same item with only a new quantity logs just the difference: 5 going to 2
                    // logs a removal of 3, and 2 going to 5 logs an addition of 3.
                    val type = if (quantity < oldCartItem.quantity) {
                        OrderEventType.REMOVE_ITEM_FROM_CART
                    } else {
                        OrderEventType.ADD_ITEM_TO_CART
                    }
                    val item = oldCartItem.copy().also {
                        it.quantity = abs(oldCartItem.quantity - quantity)
                    }
                    logCartItemChange(item, type, getApplication(), venue, currency)
                }
            }
        }
    }

    /**
     * Every update event shares the same source page, the update-button link location, the
     * cart-item attributes with the currency code ("" when there is none) and the venue
     * attributes.
     */
    private fun logCartItemChange(
        item: Item,
        type: IType,
        context: Context,
        venue: Venue?,
        currency: Currency?
    ) {
        val eventData = EventData.Builder(type)
            .addCustomAttribute(
                Attributes.SOURCE_PAGE.value(context),
                getApplication<Application>().getString(getScreenName())
            )
            .addCustomAttribute(
                Attributes.LINK_LOCATION.value(context),
                LinkLocations.UPDATE_BUTTON.value(context)
            )
            .addCartItem(item, currency?.code ?: "")
            .addCustomAttributes(Utils.getAnalyticsAttributesForVenue(context, venue))
            .build()
        analyticsCallback.logEventData(eventData)
    }

    /**
     * Used in customization mode: after validation the item with its selected modifiers is posted
     * to onMenuItemCustomized rather than added to the cart, and quantity and comment are not
     * written onto it here.
     */
    fun onButtonSaveClick() {
        if (isItemValid) {
            val modifiers = item?.selectedModifiers
            analyticsCallback.logEventData(
                EventData.Builder(OrderEventType.SAVE_ITEM_CUSTOMIZATION)
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.SAVE_BUTTON.value(getApplication())
                    )
                    .addCustomAttributes(Utils.getAnalyticsAttributesForItem(getApplication(), item))
                    .addCustomAttribute(
                        Attributes.MODIFIER_IDS.value(getApplication()),
                        getModifierIdsForAnalytics(modifiers)
                    )
                    .addCustomAttribute(
                        Attributes.MODIFIER_NAMES.value(getApplication()),
                        getModifierNamesForAnalytics(modifiers)
                    )
                    .build()
            )
            _onMenuItemCustomized.postValue(item)
        } else {
            analyticsCallback.logEventData(
                EventData.Builder(OrderEventType.MODIFIER_SELECTION_ERROR)
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.SAVE_BUTTON.value(getApplication())
                    )
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttributes(
                        Utils.getAnalyticsAttributesForItem(
                            getApplication(),
                            item
                        )
                    )
                    .build()
            )
        }
    }

    /**
     * A null list gives ""; a null entry inside the list shows as "null" between the commas.
     */
    private fun getModifierIdsForAnalytics(modifiers: List<Modifier?>?): String {
        modifiers?.run {
            return joinToString(", ") { it?.id.toString() }
        }
        return ""
    }

    /**
     * Unlike the ids helper, a null list gives null here.
     */
    private fun getModifierNamesForAnalytics(modifiers: List<Modifier>?): String? {
        return modifiers?.joinToString(", ") { it.name }
    }

    /**
     * Looks only at the first discount item in the cart, and only when every one of its conditions
     * is a certain-amount condition; it returns true when that condition's amount is greater than
     * the given subtotal. For example, amount 20.0 with subtotal 15.5 gives true, and any mix of
     * condition types gives false.
     */
    private fun isDiscountConditionAmountReduced(amount: Float): Boolean {
        val discountItem = coreModule.cart?.firstOrNull { it is DiscountItem } as? DiscountItem
        if (discountItem != null && !CollectionUtils.isEmpty(discountItem.discountConditions)) {
            if (discountItem.discountConditions.stream()
                    .allMatch { DiscountUtils.isOfType(it, DiscountCondition.Type.CERTAIN_AMOUNT) }
            ) {
                val discountCondition: DiscountCondition? =
                    DiscountUtils.getDiscountAmountCondition(discountItem.discountConditions)
                discountCondition?.run {
                    if (properties.amount > amount) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Quantity affects the price, the quantity row and the header, because the kcal text is
     * multiplied by quantity.
     */
    fun onQuantityChanged(count: Int) {
        quantity = count
        updateItemPrice()
        refreshQuantity(count)
        refreshHeader()
    }

    /**
     * Rebuilds the header row from current state and swaps it in at the same position; the swap
     * happens only when the list is a MutableList, but the position is posted either way.
     */
    private fun refreshHeader() {
        item?.let {
            val data = prepareHeaderData(it)
            val headerPosition =
                itemData.value?.itemMenuAdapterItems?.indexOfFirst { item -> item.type == ItemType.HEADER }
                    ?: -1
            if (headerPosition >= 0) {
                val headerItem = ItemMenuAdapterItem(
                    ItemType.HEADER, null, null, data, null, null, null, null, null
                )
                (itemData.value?.itemMenuAdapterItems as? MutableList)?.run {
                    set(headerPosition, headerItem)
                }
                _headerViewUpdate.postValue(headerPosition)
            }
        }
    }

    /**
     * Changes the quantity row's data in place and posts nothing, since the stepper that sent the
     * count already shows it.
     */
    private fun refreshQuantity(count: Int) {
        val quantityData = itemData.value?.itemMenuAdapterItems?.firstOrNull {
            it.type == ItemType.QUANTITY
        }?.quantityData ?: return
        quantityData.quantity = count
    }

    /**
     * The comment row is replaced whole, because its title changes from the give-instructions text
     * to the special-instructions text once a comment exists.
     */
    private fun refreshComment() {
        item?.let {
            val commentPosition =
                itemData.value?.itemMenuAdapterItems?.indexOfFirst { item -> item.type == ItemType.COMMENT }
                    ?: -1
            if (commentPosition >= 0) {
                val commentItem = ItemMenuAdapterItem(
                    ItemType.COMMENT, null, null, null, null, null, null,
                    prepareCommentData(it), null
                )
                (itemData.value?.itemMenuAdapterItems as? MutableList)?.run {
                    set(commentPosition, commentItem)
                }
                _itemViewUpdate.postValue(commentPosition)
            }
        }
    }

    /**
     * Only switches the existing disclaimer row's visibility, after modifier allergens change;
     * nothing happens before itemData holds a list.
     */
    private fun refreshDisclaimer() {
        item?.run {
            val adapterItems = itemData.value?.itemMenuAdapterItems ?: return
            val disclaimerPosition =
                adapterItems.indexOfFirst { item -> item.type == ItemType.DISCLAIMER }
            val isVisible = shouldShowDisclaimerText(this)
            val disclaimerItem = adapterItems[disclaimerPosition]
            disclaimerItem.disclaimerData?.isVisible = isVisible
            _disclaimerViewUpdate.postValue(disclaimerPosition)
        }
    }

    /**
     * Removes the quantity and comment rows once the notice is shown. The comment row is searched
     * for after the first removal, so its index is already correct for the shortened list.
     */
    fun onNotificationDisplayed() {
        (itemData.value?.itemMenuAdapterItems as? MutableList)?.let {
            var index = it.indexOfFirst { item -> item.type == ItemType.QUANTITY }
            if (index >= 0) {
                it.removeAt(index)
                _itemViewUpdate.postValue(index)
            }
            index = it.indexOfFirst { item -> item.type == ItemType.COMMENT }
            if (index >= 0) {
                it.removeAt(index)
                _itemViewUpdate.postValue(index)
            }
        }
    }

    /**
     * Copies each row's selected flag onto the item's matching level; each selected level becomes
     * priceLevel and updates the price, so with several selected the last one wins, and with none
     * selected priceLevel is left unchanged.
     */
    fun onPriceLevelChanged(items: List<PriceLevelItem>) {
        for (item in items) {
            val priceLevel = getPriceLevelById(item.id)
            priceLevel?.run {
                this.isSelected = item.isSelected
                if (this.isSelected) {
                    this@ItemViewModel.priceLevel = this
                    updateItemPrice()
                }
            }
        }
    }

    private fun getPriceLevelById(id: Long): PriceLevel? {
        return item?.priceLevels?.firstOrNull { it.id == id }
    }

    /**
     * Expects every modifier row, not only the changed ones, because price, calories and allergens
     * are summed from the selected rows and replace the previous totals completely.
     */
    fun onModifiersChanged(items: List<ModifierItem>) {
        onModifierGroupPriceChanged(getPrice(items))
        onModifierGroupCaloriesChanged(getCalories(items))

        val allergens = getAllergens(items)
        onModifierAllergensChanged(allergens)

        // Selections are then copied onto the item's own modifiers so the cart gets them; rows
        // whose group or modifier id is not on the item are skipped.
        for (data in items) {
            val modifier = getModifierById(data.groupId, data.id)
            if (modifier == null) {
                continue
            }
            modifier.isSelected = data.isSelected
        }
    }

    private fun getModifierById(groupId: Long, modifierId: Long): Modifier? {
        return item?.modifierGroups?.firstOrNull { it.id == groupId }?.modifiers?.firstOrNull { it.id == modifierId }
    }

    /**
     * modifierPrice has to be set before updateItemPrice runs, since that method reads the field.
     */
    private fun onModifierGroupPriceChanged(modifierGroupPrice: Int) {
        modifierPrice = modifierGroupPrice
        updateItemPrice()
    }

    private fun onModifierGroupCaloriesChanged(modifierGroupCalories: Int) {
        modifiersCalories = modifierGroupCalories
        refreshHeader()
    }

    private fun onModifierAllergensChanged(allergens: List<Allergen>) {
        modifiersAllergens.clear()
        modifiersAllergens.addAll(allergens)
        refreshHeader()
        refreshDisclaimer()
    }

    /**
     * Always posts the image refresh flag. When a menu id exists, the adapter is gone and no fetch
     * is running, it reloads from the arguments with no saved state, so setupData rebuilds the
     * rows.
     */
    fun onResume(args: Bundle?, isAdapterNull: Boolean) {
        onUpdateView()
        if (coreModule.hasMenuId() && isAdapterNull && !isCallRunning) {
            initData(args, null)
            onUpdateView()
        }
    }

    /**
     * Reads the single image field; the flag is 1 only when both its medium and small thumbnails
     * are null or empty.
     */
    fun onUpdateView() {
        val shouldRefresh = item?.image?.thumbnailMedium.isNullOrEmpty() &&
                item?.image?.thumbnailSmall.isNullOrEmpty()

        _refreshUI.postValue(if (shouldRefresh) 1 else 0)
    }

    /**
     * Logs the configuration screen name along with the item's analytics attributes; does nothing
     * while item is null.
     */
    private fun prefillAnalyticsParams() {
        item?.run {
            analyticsCallback.logScreenName(
                getScreenName(),
                Utils.getAnalyticsAttributesForItem(getApplication(), this)
            )
        }
    }

    fun getScreenName(): Int {
        return R.string.analytics_item_configuration
    }

    /**
     * Row order comes out as image?, header, quantity?, price levels*, each modifier group
     * followed by its modifiers, comment?, disclaimer, empty row. Image and header are inserted at
     * index 0 last, so the header is built after the price level and modifier totals have been
     * applied.
     */
    private fun prepareItemData(item: Item): MutableList<ItemMenuAdapterItem> {
        val itemMenuAdapterItems: MutableList<ItemMenuAdapterItem> = mutableListOf()
        // Combo and coupon items have no quantity row; the third QuantityData argument is 1 when
        // there are several price levels and 2 otherwise.
        if (!isComboOrCouponItem) {
            val quantityItem = QuantityData(
                quantity,
                isItemUpdate,
                if (item.priceLevels.size > 1) 1 else 2,
                false,
                AccessibilityHandler.get().callback.itemQuantityLabel,
                AccessibilityHandler.get().callback.itemQuantityPlusButton,
                AccessibilityHandler.get().callback.itemQuantityMinusButton
            )
            itemMenuAdapterItems.add(
                ItemMenuAdapterItem(
                    ItemType.QUANTITY,
                    imageData = null,
                    quantityItem,
                    headerData = null,
                    priceLevelItem = null,
                    modifierGroupItem = null,
                    modifierItem = null,
                    commentData = null,
                    disclaimerData = null
                )
            )
        }
        if (item.priceLevels.isNotEmpty() && !isComboOrCouponItem) {
            val priceLevelData = preparePriceLevelItems(item.priceLevels)
            // A single level gets no selector rows, but its row data is still built below so the
            // selection logic runs.
            if (priceLevelData.size > 1) {
                itemMenuAdapterItems.addAll(priceLevelData)
            }
            val priceLevelItems = priceLevelData.mapNotNull { it.priceLevelItem }
            // With nothing selected, the cheapest level is chosen and ties go to the lowest id:
            // levels (id 7, 500), (id 3, 500), (id 5, 900) pick id 3, because the list is sorted
            // by id before minByOrNull takes the first minimum.
            if (priceLevelItems.none { it.isSelected } && priceLevelItems.isNotEmpty()) {
                priceLevelItems.sortedBy { it.id }.minByOrNull { it.price }?.isSelected = true
            }
            onPriceLevelChanged(priceLevelItems)
        }
        if (item.modifierGroups.isNotEmpty()) {
            // The seeding pass below collects only modifier rows, so the totals start from each
            // modifier's isSelected flag on the item.
            itemMenuAdapterItems.addAll(prepareModifierItems(item.modifierGroups))
            val modifiers = itemMenuAdapterItems.mapNotNull { it.modifierItem }
            onModifiersChanged(modifiers)
        }

        if (isCommentsAllowed(item)) {
            // The comment field is seeded from the item only when a comment row exists, so
            // prepareCommentData picks the title from it.
            comment = item.comment
            itemMenuAdapterItems.add(
                ItemMenuAdapterItem(
                    ItemType.COMMENT,
                    imageData = null,
                    quantityData = null,
                    headerData = null,
                    priceLevelItem = null,
                    modifierGroupItem = null,
                    modifierItem = null,
                    commentData = prepareCommentData(item),
                    disclaimerData = null
                )
            )
        }

        // The disclaimer row is always added, even when hidden, so refreshDisclaimer can later
        // find it and show it.
        val disclaimer = DisclaimerData(
            resources.getString("item_food_type_calories_and_allergens_description"),
            AccessibilityHandler.get().callback.itemParagraphCell,
            AccessibilityHandler.get().callback.itemParagraphText,
            shouldShowDisclaimerText(item)
        )

        itemMenuAdapterItems.add(
            ItemMenuAdapterItem(
                ItemType.DISCLAIMER,
                imageData = null,
                quantityData = null,
                headerData = null,
                priceLevelItem = null,
                modifierGroupItem = null,
                modifierItem = null,
                commentData = null,
                disclaimerData = disclaimer
            )
        )

        itemMenuAdapterItems.add(
            0,
            ItemMenuAdapterItem(
                ItemType.HEADER,
                imageData = null,
                quantityData = null,
                prepareHeaderData(item),
                null,
                null,
                null,
                null,
                null
            )
        )
        item.image?.let {
            itemMenuAdapterItems.add(
                0,
                ItemMenuAdapterItem(
                    ItemType.IMAGE,
                    ImageData(it.thumbnailMedium),
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            )
        }
        itemMenuAdapterItems.add(
            ItemMenuAdapterItem(
                ItemType.EMPTY_ITEM,
                imageData = null,
                quantityData = null,
                headerData = null,
                priceLevelItem = null,
                modifierGroupItem = null,
                modifierItem = null,
                commentData = null,
                disclaimerData = null
            )
        )
        return itemMenuAdapterItems
    }

    /**
     * Turns each price level into a selector row with its price text and current selection; the
     * last row gets 0 and all others 1 as the fifth argument.
     */
    private fun preparePriceLevelItems(priceLevels: List<PriceLevel>): List<ItemMenuAdapterItem> {
        val priceLevelData: MutableList<ItemMenuAdapterItem> = mutableListOf()
        for ((index, priceLevel) in priceLevels.withIndex()) {
            val priceLevelItem = PriceLevelItem(
                priceLevel.id,
                priceLevel.translatedName,
                getPriceLevelDescription(priceLevel),
                priceLevel.isSelected,
                if (index == priceLevels.lastIndex) 0 else 1,
                priceLevel.price
            )
            priceLevelData.add(
                ItemMenuAdapterItem(
                    ItemType.PRICE_LVL,
                    imageData = null,
                    quantityData = null,
                    headerData = null,
                    priceLevelItem,
                    modifierGroupItem = null,
                    modifierItem = null,
                    commentData = null,
                    disclaimerData = null
                )
            )
        }
        return priceLevelData
    }

    /**
     * Each group row is followed directly by its modifier rows, which carry the group id so
     * validation and totals can match them to their group.
     */
    private fun prepareModifierItems(modifierGroups: List<ModifierGroup>): List<ItemMenuAdapterItem> {
        val modifierItems: MutableList<ItemMenuAdapterItem> = mutableListOf()
        val isExpandableGroupsEnabled = ConfigUtils.isExpandableGroupsEnabled(getApplication())
        for (modifierGroup in modifierGroups) {
            val modifierGroupItem = ModifierGroupItem(
                modifierGroup.id, modifierGroup.translatedName, getModifierGroupDescription(
                    modifierGroup
                ), modifierGroup.minSelected, modifierGroup.maxSelected, false, isExpandableGroupsEnabled
            )
            modifierItems.add(
                ItemMenuAdapterItem(
                    ItemType.MODIFIER_GROUP,
                    imageData = null,
                    quantityData = null,
                    headerData = null,
                    priceLevelItem = null,
                    modifierGroupItem,
                    modifierItem = null,
                    commentData = null,
                    disclaimerData = null
                )
            )
            // Exactly one required choice; a group of 0 to 1 instead counts as an optional single
            // choice.
            val isSingleSelection =
                modifierGroup.minSelected == modifierGroup.maxSelected && modifierGroup.minSelected == 1
            val isOptionalSingleSelection =
                modifierGroup.minSelected == 0 && modifierGroup.maxSelected == 1
            for (modifier in modifierGroup.modifiers) {
                val modifierItem = ModifierItem(
                    modifier.id,
                    modifier.translatedName,
                    getModifierDescription(modifier),
                    modifier.image?.thumbnailSmall ?: "",
                    modifier.isSelected,
                    isSingleSelection,
                    isOptionalSingleSelection,
                    modifierGroup.id,
                    modifier.price,
                    modifier.calories ?: 0,
                    modifier.allergens,
                    isExpandableGroupsEnabled
                )
                modifierItems.add(
                    ItemMenuAdapterItem(
                        ItemType.MODIFIER_ITEM,
                        imageData = null,
                        quantityData = null,
                        headerData = null,
                        priceLevelItem = null,
                        modifierGroupItem = null,
                        modifierItem = modifierItem,
                        commentData = null,
                        disclaimerData = null
                    )
                )
            }
        }
        return modifierItems
    }

    /**
     * Picks the rule text shown under a group name. With 5 modifiers: min 2 max 2 gives the select
     * rule with 2; min 0 max 2 gives up to 2; min 2 max 5 gives at least 2; min 1 max 3 gives the
     * min and max rule; min 0 max 5 gives "".
     */
    private fun getModifierGroupDescription(modifierGroup: ModifierGroup): String {
        val minSelected = modifierGroup.minSelected
        val maxSelected = modifierGroup.maxSelected
        val modifiersAmount = modifierGroup.modifiers.size
        if (minSelected == maxSelected) {
            return resources.getString(
                "select_rule",
                StringResourceParameter("rule_number", maxSelected)
            )
        } else if (minSelected != 0 || maxSelected < modifiersAmount) {
            if (minSelected == 0 && maxSelected >= 1) {
                return resources.getString(
                    "select_up_to_rule",
                    StringResourceParameter("rule_number", maxSelected)
                )
            } else if (minSelected > 0 && maxSelected >= modifiersAmount) {
                return resources.getString(
                    "select_at_least_rule",
                    StringResourceParameter("rule_number", minSelected)
                )
            } else if (minSelected > 0 && maxSelected > 0) {
                return resources.getString(
                    "select_min_max_rule",
                    StringResourceParameter("min_rule_number", minSelected),
                    StringResourceParameter("max_rule_number", maxSelected)
                )
            }
        }
        return ""
    }

    /**
     * Joins the price text and the calories: "+ price • 120 kcal", or just "120 kcal" for a free
     * modifier, and "" when it has neither.
     */
    private fun getModifierDescription(modifier: Modifier): String {
        var itemPriceDescription = getModifierPrice(modifier)
        val kcal = modifier.calories
        if (kcal != null) {
            itemPriceDescription =
                itemPriceDescription + (if (itemPriceDescription.isEmpty()) "" else " • ") + kcal + " " + resources.getString(
                    "kcal"
                )
        }
        return itemPriceDescription
    }

    /**
     * Free modifiers show no price; others show the formatted price after "+ ".
     */
    private fun getModifierPrice(modifier: Modifier): String {
        return if (modifier.price == 0) {
            ""
        } else {
            "+ " + CurrencyUtils.getFormattedLocalizedCurrency(modifier.price.toDouble())
        }
    }

    /**
     * Only selected rows count toward price, calories and allergens; the allergen list keeps
     * duplicates, and those are dropped later by allergensFromItemAndModifiers.
     */
    private fun getPrice(data: List<ModifierItem>): Int {
        return data.filter { it.isSelected }.sumOf { it.price }
    }

    private fun getCalories(data: List<ModifierItem>): Int {
        return data.filter { it.isSelected }.sumOf { it.calories }
    }

    private fun getAllergens(data: List<ModifierItem>): List<Allergen> {
        return data.filter { it.isSelected }.flatMap { it.allergens }
    }

    /**
     * A level with no calorie value or 0 calories shows only its price; otherwise "price • kcal
     * kcal".
     */
    private fun getPriceLevelDescription(priceLevel: PriceLevel): String {
        val kcal = priceLevel.calories
        return if (kcal == null || kcal == 0) {
            getFormatPrice(priceLevel)
        } else getFormatPrice(priceLevel) + " • " + kcal + " " + resources.getString(
            "kcal"
        )
    }

    private fun getFormatPrice(priceLevel: PriceLevel): String {
        return CurrencyUtils.getFormattedLocalizedCurrency(priceLevel.price.toDouble())
    }

    /**
     * Copies the category, subcategory, discount, combo and served fields from the argument item
     * onto the fetched item; all other fields keep the fetched values.
     */
    private fun mergeItems(item: Item, itemArgs: Item) {
        item.run {
            isServed = itemArgs.isServed
            categoryId = itemArgs.categoryId
            subcategoryId = itemArgs.subcategoryId
            discountGroupId = itemArgs.discountGroupId
            itemCategoryName = itemArgs.itemCategoryName
            subcategoryName = itemArgs.subcategoryName
            comboGroupId = itemArgs.comboGroupId
            coreSubcategoryId = itemArgs.coreSubcategoryId
            coreSubcategoryName = itemArgs.coreSubcategoryName
        }
    }

    /**
     * The skeleton uses the small thumbnail, while the full list uses the medium one, and it adds
     * one quantity placeholder plus five generic placeholders (index 0 to 4).
     */
    private fun prepareItemSkeletonData(item: Item): List<ItemMenuAdapterItem> {
        val itemMenuAdapterItems: MutableList<ItemMenuAdapterItem> = mutableListOf()

        item.image?.let {
            val itemImage = ImageData(it.thumbnailSmall)
            itemMenuAdapterItems.add(
                ItemMenuAdapterItem(
                    ItemType.IMAGE,
                    itemImage,
                    quantityData = null,
                    headerData = null,
                    priceLevelItem = null,
                    modifierGroupItem = null,
                    modifierItem = null,
                    commentData = null,
                    disclaimerData = null
                )
            )
        }

        itemMenuAdapterItems.add(
            ItemMenuAdapterItem(
                ItemType.HEADER,
                imageData = null,
                quantityData = null,
                prepareHeaderData(item),
                priceLevelItem = null,
                modifierGroupItem = null,
                modifierItem = null,
                commentData = null,
                disclaimerData = null
            )
        )

        itemMenuAdapterItems.add(
            ItemMenuAdapterItem(
                ItemType.PLACEHOLDER_QUANTITY,
                imageData = null,
                quantityData = null,
                headerData = null,
                priceLevelItem = null,
                modifierGroupItem = null,
                modifierItem = null,
                commentData = null,
                disclaimerData = null
            )
        )

        val itemMenuAdapterPlaceholders: MutableList<ItemMenuAdapterItem> = mutableListOf()

        for (index in 0..4) {
            itemMenuAdapterPlaceholders.add(
                ItemMenuAdapterItem(
                    ItemType.PLACEHOLDER,
                    imageData = null,
                    quantityData = null,
                    headerData = null,
                    priceLevelItem = null,
                    modifierGroupItem = null,
                    modifierItem = null,
                    commentData = null,
                    disclaimerData = null
                )
            )
        }

        itemMenuAdapterItems.addAll(itemMenuAdapterPlaceholders)

        return itemMenuAdapterItems
    }

    /**
     * Built from current state (priceLevel, quantity, modifier totals, modifier allergens), so it
     * must be called again whenever they change; the fourth argument is 2 for combo or coupon
     * items and 1 otherwise.
     */
    private fun prepareHeaderData(item: Item): HeaderData {
        return HeaderData(
            item.name,
            createItemDescriptionStringsWithAllergens(item),
            createItemInfoString(item),
            if (isComboOrCouponItem) 2 else 1,
            AccessibilityHandler.get().callback.itemName,
            getContentDescription(item).orEmpty(),
            AccessibilityHandler.get().callback.itemPrice
        )
    }

    /**
     * The title follows the comment field while the text comes from item.comment, so setComment
     * updates both before it rebuilds this row.
     */
    private fun prepareCommentData(item: Item): CommentData {
        val commentTitle = if (comment.isNullOrEmpty()){
            resources.getString("give_instructions")
        } else {
            resources.getString("special_instructions")
        }
        return CommentData(
            commentTitle,
            item.comment,
            AccessibilityHandler.get().callback.itemCommentCell,
            AccessibilityHandler.get().callback.itemCommentTitleLabel,
            AccessibilityHandler.get().callback.itemCommentMessageLabel
        )
    }

    /**
     * Chooses the accessibility label for the description, with allergens from the item and from
     * the selected modifiers both counted.
     */
    private fun getContentDescription(item: Item): String? {
        return if (listOfAllergens(item).isEmpty()) {
            AccessibilityHandler.get().callback.itemDescription
        } else {
            AccessibilityHandler.get().callback.itemAllergens
        }
    }

    /**
     * The bar style changes once the first row has scrolled off, once the scroll offset reaches
     * the first row's height, or when there is no medium image at all. The title is set only once
     * the first row is off screen: position 0, scroll 300, height 250 changes the style with an
     * empty title.
     */
    fun updateTopBarStyle(scroll: Int, firstVisibleItemPosition: Int, firstViewHeight: Int) {
        item?.let { item ->
            val changeStatusBarStyleAndTitle =
                firstVisibleItemPosition > 0 || (firstVisibleItemPosition <= 0 && scroll >= firstViewHeight) || item.images.thumbnailMedium.isEmpty()

            val title = if (firstVisibleItemPosition > 0) item.name else ""
            _topBarStyleUpdate.postValue(TopBarStyleData(changeStatusBarStyleAndTitle, title))
        }
    }

    /**
     * Copies the earlier modifier choices onto the fetched groups with the same id; fetched groups
     * with no match keep their own selection, and old groups missing from the fetched ones are
     * dropped.
     */
    private fun mergeModifiers(remoteGroups: List<ModifierGroup>, oldGroups: List<ModifierGroup>) {
        for (remoteModifierGroup in remoteGroups) {
            val oldModifierGroup =
                oldGroups.firstOrNull { it.id == remoteModifierGroup.id }
            oldModifierGroup?.let { remoteModifierGroup.applyModifiersSelectionOf(it.modifiers) }
        }
    }
}
