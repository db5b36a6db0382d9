/*
 * Drives the menu screen. It works out which venue and order type apply, fetches venue details,
 * delivery venues and time slots through coreModule, loads the category list through the
 * repository, and turns it into adapter rows. Fragments observe these rows through LiveData. The
 * usual order is init, then setupData, then either the delivery-venue path or fetchVenueInfo, then
 * onVenueResponse, which sets the order type, starts the time fetches and calls loadMenu. The new
 * menu id flows through currentMenu into initMenuItems, and the view then calls onMenuLoaded. Most
 * shared state lives on coreModule (current venue, order type, cart, selected times), and local
 * fields mirror parts of it. updateUI only acts once the menu and at least one time source have
 * finished.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.android.volley.VolleyError
import com.google.android.gms.common.util.CollectionUtils
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.adapters.data.CategoryData
import com.dorrifen.menuwhite.adapters.data.ItemData
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.data.SubcategoryData
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.common.SingleLiveEvent
import com.dorrifen.menuwhite.common.StateData
import com.dorrifen.menuwhite.common.customization.MenuLayoutType
import com.dorrifen.menuwhite.data.ConfigureOrderType
import com.dorrifen.menuwhite.data.DefaultHeadingData
import com.dorrifen.menuwhite.data.DialogData
import com.dorrifen.menuwhite.data.DiscountInfo
import com.dorrifen.menuwhite.data.NotificationVenueData
import com.dorrifen.menuwhite.data.VenueInfoData
import com.dorrifen.menuwhite.modelenums.LocationTypeEnum
import com.dorrifen.menuwhite.modelenums.OrderTypeEnum
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.loyalty.CreditsToBeUsed
import com.dorrifen.menuwhite.repositories.MenuRepository
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.CurrencyUtils
import com.dorrifen.menuwhite.utils.DiscountUtils
import com.dorrifen.menuwhite.utils.MenuHelper
import com.dorrifen.menuwhite.utils.MenuUtils
import com.dorrifen.menuwhite.utils.OrderTypeUtil
import com.dorrifen.menuwhite.utils.Utils
import com.dorrifen.menuwhite.utils.VenueUtils
import com.dorrifen.sdk.data.bundle.PersistenceHelper
import com.dorrifen.sdk.models.Area
import com.dorrifen.sdk.models.Category
import com.dorrifen.sdk.models.DeliveryAddress
import com.dorrifen.sdk.models.DeliveryVenue
import com.dorrifen.sdk.models.DirectoryType
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.models.DiscountCondition
import com.dorrifen.sdk.models.DiscountGroup
import com.dorrifen.sdk.models.DiscountType
import com.dorrifen.sdk.models.MainComboItem
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.PickupTime
import com.dorrifen.sdk.models.ProgramType
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.models.Venue
import com.dorrifen.sdk.models.items.DiscountItem
import com.dorrifen.sdk.models.items.Item
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.models.items.ReductionLevel
import com.dorrifen.sdk.models.items.ValidationCodeType
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.PunchLoyaltyModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DeliveryTimeRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.FoodspotTimesRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.PickupTimeRequestBody
import com.dorrifen.sdk.modules.modulesmodels.comresponses.GetVenueResponse
import com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery.PostDeliveryVenuesResponse
import com.dorrifen.sdk.resources.StringResourceManager
import com.dorrifen.sdk.resources.StringResourceParameter
import com.dorrifen.sdk.utils.DateUtils
import com.dorrifen.sdk.utils.LastDeliveryAddressUtil
import com.dorrifen.sdk.utils.ServingTimeUtil
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Owns no venue or cart data of its own. Venues, the cart, order types and selected times live on
 * coreModule, which almost every method here reads and writes. The repository only supplies
 * category lists, and menuController reprices the cart and checks discounts. Because coreModule is
 * shared, a change made on another screen (venue, order type, cart) shows up here on the next
 * onResume or onUpdateView pass.
 */
class MenuViewModel(
    application: Application,
    private val repository: MenuRepository,
    private val coreModule: MenuCoreModule,
    private val resources: StringResourceManager,
    private val analyticsCallback: AnalyticsCallback,
    private val crashlyticsLogCallback: CrashlyticsLogCallback,
    private val menuController: MenuController,
) : AndroidViewModel(application) {

    private var directoryType: DirectoryType? = null
    /**
     * Discount handed in through init. updateUI applies it, rejects it with a dialog, or sends the
     * user to the adding screen, and then sets it to null. It is therefore handled at most once
     * per successful updateUI pass. onVenueResponse also stamps the fetched venue id onto it.
     */
    private var discount: Discount? = null
    private var deliveryAddress: DeliveryAddress? = null
    /**
     * Local venue reference. init fills it from coreModule, and onVenueResponse replaces it with
     * the fetched venue. onResume compares it with coreModule.currentVenue to tell whether another
     * screen switched venues.
     */
    private var venue: Venue? = null
    /**
     * Table number from a deep link. setupWithDineIn uses it to look up and store the singular
     * point. updateOrderType clears it, so it only applies until the user changes order type.
     */
    private var tableNumber: String? = null
    /**
     * Order type requested by a deep link. updateOrderTypeCard gives it priority over every other
     * source and then sets it back to null, so it takes effect once.
     */
    private var orderTypeDeeplink: OrderType.Type? = null
    private var orderTypeId: String? = null
    private var orderTypeFromOverlay: OrderType.Type? = null
    private var orderTypeReordering: OrderType.Type? = null
    /**
     * Pairs the order type the categories were loaded for with those categories. refreshData
     * compares the first part with the current order type to choose between rebuilding rows from
     * this cache and reloading the menu. Before any load both parts are empty, with the type null.
     */
    private var menuData = Pair<OrderType.Type?, List<Category>>(null, listOf())
    /**
     * These four flags gate updateUI. It only does work after onMenuLoaded sets menuFinished and
     * at least one of the time fetches has set its flag. Nothing in this class sets a flag back to
     * false once it is true.
     */
    private var deliveryTimesFinished = false
    private var menuFinished = false
    private var foodspotTimesFinished = false
    private var pickupTimesFinished = false
    /**
     * -1 means no venue is known. fetchVenueInfo and updateHeaderUI skip their work in that case.
     */
    private var venueId = 0
    /**
     * Set by getVenueId when the args carry a deep-link venue id. It makes handleNetworkError
     * restart the directory instead of showing the error.
     */
    private var isFromDeeplink = false
    /**
     * Time from SystemClock.elapsedRealtime of the last accepted venue-info click, used by
     * onVenueInfoClick to drop rapid repeats.
     */
    private var onVenueInfoLastTimeClicked: Long = 0
    /**
     * Cart snapshot that isCartChanged compares against coreModule.cart. initCartReordering sets
     * it to an empty list.
     */
    private var cartItems: List<ItemInterface>? = null
    private var isReordering = false
    /**
     * Reordering warning read from the args. onMenuLoaded posts it as a warning dialog once the
     * menu is shown.
     */
    private var validationCode: ValidationCodeType? = null
    /**
     * Set by onViewStateRestored. With it set, onVenueResponse keeps an existing
     * coreModule.currentOrderType instead of running initializeOrderType again.
     */
    private var isRestored = false
    /**
     * Set once the selected order type differs from the one the menu was loaded for. Both
     * initializeOrderType and updateOrderTypeCard then stop forcing the reordering order type, so
     * a user's change sticks.
     */
    private var orderChanged = false

    /**
     * Holds the menu id. Assigning it in loadMenu triggers the switchMap below.
     */
    private val _currentMenu: MutableLiveData<Int> = MutableLiveData()
    /**
     * Each new menu id switches to a fresh repository stream for coreModule.currentVenue, which
     * must already be set when the id arrives. loadMenu guarantees this by only assigning inside
     * currentVenue?.run. MenuHelper.MENU_LAYOUT_TYPE chooses between getCategories and
     * getCategoriesV2.
     */
    val currentMenu: LiveData<StateData<List<Category>>> = _currentMenu.switchMap { id ->
        return@switchMap when (MenuHelper.MENU_LAYOUT_TYPE) {
            MenuLayoutType.V1 -> repository.getCategories(coreModule.currentVenue.id, id) as LiveData<StateData<List<Category>>>
            MenuLayoutType.V2 -> repository.getCategoriesV2(coreModule.currentVenue.id, id) as LiveData<StateData<List<Category>>>
        }
    }

    private val _showErrorMessage: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _showResponseErrorMessage: MutableLiveData<VolleyError> = MutableLiveData()
    private val _startNewDirectory: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _discountVisibility: MutableLiveData<Boolean> = MutableLiveData()
    private val _discountClickable: MutableLiveData<Boolean> = MutableLiveData()
    private val _headerVisibility: MutableLiveData<Boolean> = MutableLiveData()
    private val _discountViewInfo: MutableLiveData<DiscountInfo> = MutableLiveData()
    private val _showRemoveRewardDialog: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _showRemoveOfferDialog: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _showRemoveCreditsDialog: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _updateFooterButton: MutableLiveData<String> = MutableLiveData()
    private val _updateFooterButtonClickListener: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _clearMenuItems: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _refreshMenuItems: MutableLiveData<List<MenuAdapterItem>> = MutableLiveData()
    private val _orderButtonVisibility: MutableLiveData<Boolean> = MutableLiveData()
    private val _configureOrderTypeVisibility: MutableLiveData<Boolean> = MutableLiveData()
    private val _configureOrderTypeUpdate: MutableLiveData<ConfigureOrderType> = MutableLiveData()
    private val _addDiscount: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _addCredit : SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _toDeliveryConfiguration: SingleLiveEvent<VenueInfoData> = SingleLiveEvent()
    private val _prepareFetchingDeliveryVenues: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _prepareFetchingVenue: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _venueDataUpdate: MutableLiveData<DefaultHeadingData> = MutableLiveData()
    private val _toVenueInfoScreen: MutableLiveData<Int> = MutableLiveData()
    private val _discountConditionsUpdate: MutableLiveData<DiscountItem?> = MutableLiveData()
    private val _discountConditionsMessage: MutableLiveData<String?> = MutableLiveData()
    private val _showDialog: MutableLiveData<DialogData> = MutableLiveData()
    private val _showReorderingDialog: MutableLiveData<DialogData> = MutableLiveData()
    private val _toDiscountAddingScreen: MutableLiveData<Discount?> = MutableLiveData()
    private val _notificationDescriptionUpdate: MutableLiveData<String?> = MutableLiveData()
    private val _notificationLinkDescriptionUpdate: MutableLiveData<String?> = MutableLiveData()
    private val _showNotification: MutableLiveData<NotificationVenueData?> = MutableLiveData()
    private val _updatePickTimes: MutableLiveData<List<Date>> = MutableLiveData()
    private val _validateMenuItems: SingleLiveEvent<List<MenuAdapterItem>> = SingleLiveEvent()
    private val _iconInfoVenueVisibility: MutableLiveData<Boolean> = MutableLiveData()
    private val _closeMenuScreen: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _menuLoaded: SingleLiveEvent<Unit> = SingleLiveEvent()
    private val _showValidationWarningDialog: MutableLiveData<ValidationCodeType?> = MutableLiveData()
    private val _showConvertToCurrencyAdditionalInfo: MutableLiveData<CreditsToBeUsed> = MutableLiveData()
    private val _showDiscountDetails: MutableLiveData<Discount> = MutableLiveData()
    private val _updateDiscount: MutableLiveData<DiscountItem> = MutableLiveData()
    private val _showSkeletonData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Maps the category stream into adapter rows. On SUCCESS it fires menuLoaded, posts
     * notification data, records the loaded order type with the categories, and builds the real
     * rows. With no current order type it returns an empty list and leaves menuData untouched. On
     * LOADING it shows placeholder rows shaped like the previous menu. On ERROR it raises the
     * generic error and shows nothing.
     */
    val initMenuItems: LiveData<List<MenuAdapterItem>> = currentMenu.map { categories: StateData<List<Category>> ->
        when (categories.status) {
            StateData.DataStatus.SUCCESS -> {
                _menuLoaded.call()
                showNotificationView()
                coreModule.currentOrderType?.run {
                    // menuData has to be written before prepareItems. Later refreshData and
                    // fetchPickupTimes calls rely on it to know which order type these categories
                    // belong to.
                    menuData = Pair(type, categories.data ?: listOf())
                    prepareItems(menuData.second)
                } ?: listOf()
            }

            StateData.DataStatus.LOADING -> {
                // Uses the previously cached categories, so a reload shows placeholders matching
                // the last menu's layout. On a first load the cache is empty and the V1 skeleton
                // falls back to built-in placeholders.
                prepareSkeletonItems(menuData.second)
            }

            StateData.DataStatus.ERROR -> {
                handleGeneralError()
                listOf()
            }

            else -> {
                listOf()
            }
        }
    }

    /**
     * Read-only views of the private holders above. Only this class writes to them.
     */
    val showErrorMessage: LiveData<Unit> get() = _showErrorMessage
    val showResponseErrorMessage: LiveData<VolleyError> get() = _showResponseErrorMessage
    val startNewDirectory: LiveData<Unit> get() = _startNewDirectory
    val discountVisibility: LiveData<Boolean> get() = _discountVisibility
    val discountClickable: LiveData<Boolean> get() = _discountClickable
    val headerVisibility: LiveData<Boolean> get() = _headerVisibility
    val discountViewInfo: LiveData<DiscountInfo> get() = _discountViewInfo
    val showRemoveRewardDialog: LiveData<Unit> get() = _showRemoveRewardDialog
    val showRemoveOfferDialog: LiveData<Unit> get() = _showRemoveOfferDialog
    val showRemoveCreditsDialog: LiveData<Unit> get() = _showRemoveCreditsDialog
    val updateFooterButton: LiveData<String> get() = _updateFooterButton
    val updateFooterButtonClickListener: LiveData<Unit> get() = _updateFooterButtonClickListener
    val clearMenuItems: LiveData<Unit> get() = _clearMenuItems
    val refreshMenuItems: LiveData<List<MenuAdapterItem>> get() = _refreshMenuItems
    val orderButtonVisibility: LiveData<Boolean> get() = _orderButtonVisibility
    val configureOrderTypeVisibility: LiveData<Boolean> get() = _configureOrderTypeVisibility
    val configureOrderTypeUpdate: LiveData<ConfigureOrderType> get() = _configureOrderTypeUpdate
    val addDiscount: LiveData<Unit> get() = _addDiscount
    val addCredit: LiveData<Unit> get() = _addCredit
    val toDeliveryConfiguration: LiveData<VenueInfoData> get() = _toDeliveryConfiguration
    val prepareFetchingDeliveryVenues: LiveData<Unit> get() = _prepareFetchingDeliveryVenues
    val prepareFetchingVenue: LiveData<Unit> get() = _prepareFetchingVenue
    val venueDataUpdate: LiveData<DefaultHeadingData> get() = _venueDataUpdate
    val toVenueInfoScreen: LiveData<Int> get() = _toVenueInfoScreen
    val discountConditionsUpdate: LiveData<DiscountItem?> get() = _discountConditionsUpdate
    val discountConditionsMessage: LiveData<String?> get() = _discountConditionsMessage
    val showDialog: LiveData<DialogData> get() = _showDialog
    val showReorderingDialog: LiveData<DialogData> get() = _showReorderingDialog
    val toDiscountAddingScreen: LiveData<Discount?> get() = _toDiscountAddingScreen
    val notificationDescriptionUpdate: LiveData<String?> get() = _notificationDescriptionUpdate
    val notificationLinkDescriptionUpdate: LiveData<String?> get() = _notificationLinkDescriptionUpdate
    val showNotification: LiveData<NotificationVenueData?> get() = _showNotification
    val updatePickTimes: LiveData<List<Date>> get() = _updatePickTimes
    val validateMenuItems: LiveData<List<MenuAdapterItem>> get() = _validateMenuItems
    val iconInfoVenueVisibility: LiveData<Boolean> get() = _iconInfoVenueVisibility
    val closeMenuScreen: LiveData<Unit> get() = _closeMenuScreen
    val menuLoaded: LiveData<Unit> get() = _menuLoaded
    val showValidationWarningDialog: LiveData<ValidationCodeType?> get() = _showValidationWarningDialog
    val showConvertToCurrencyAdditionalInfo: LiveData<CreditsToBeUsed> get() = _showConvertToCurrencyAdditionalInfo
    val showDiscountDetails: LiveData<Discount> get() = _showDiscountDetails
    val updateDiscount: LiveData<DiscountItem> get() = _updateDiscount
    val showSkeletonData: LiveData<Boolean> get() = _showSkeletonData

    /**
     * Call before setupData. For any directory other than DELIVERY and FOODSPOT, the selected
     * pickup, delivery and foodspot times held on coreModule are cleared; a foodspot order keeps
     * the slot picked on the foodspot screen.
     */
    fun init(directoryType: DirectoryType?, discount: Discount?, deliveryAddress: DeliveryAddress?) {
        this.directoryType = directoryType
        this.discount = discount
        this.deliveryAddress = deliveryAddress
        // This venue snapshot is what onResume later compares with coreModule.currentVenue to
        // detect a venue switch.
        venue = coreModule.currentVenue
        // For enum constants, the identity comparison !== gives the same result as !=.
        if (directoryType !== DirectoryType.DELIVERY && directoryType !== DirectoryType.FOODSPOT) {
            coreModule.pickupTimeSelected = null
            coreModule.setDeliveryTimeSelected(null)
            coreModule.selectedFoodspotTime = null
        }
    }

    /**
     * Reads the launch arguments and starts the venue fetch. It takes one of four routes. If no
     * delivery venues are cached and the passed address is not among the saved ones, it fetches
     * venues for the last stored or first saved address. If delivery venues are cached, it reuses
     * them. Otherwise it fetches venues for the passed address. Without a delivery address it
     * fetches venue info directly. Each route ends in fetchVenueInfo or goToDeliveryConfiguration.
     */
    fun setupData(savedInstanceState: Bundle?, args: Bundle?) {
        // Has to run before getVenueId, which reads isReordering to decide whether to take the
        // reordering venue id from the args.
        getReorderingArgs(args)

        // A value of 0 means no initial venue. A positive id, together with a discount, sends the
        // user to delivery configuration for that venue, and fetchVenueInfo shows an "address not
        // available" notice when the resolved venue differs from it.
        val initialVenueId = args?.getInt("bundle_initial_venue_id", 0) ?: 0
        venueId = getVenueId(savedInstanceState, args)
        updateHeaderUI(venueId)
        orderTypeId = args?.getString("deeplink_order_type_id")
        if (orderTypeId != null) {
            // The id string is parsed with toInt, so a non-numeric value throws
            // NumberFormatException here.
            orderTypeDeeplink = OrderType.Type.getTypeFromId(orderTypeId!!.toInt())
        }
        tableNumber = args?.getString("deeplink_table_number")
        if (deliveryAddress != null) {
            val coreModuleDeliveryVenues = coreModule.deliveryVenues
            val coreModuleCustomerDeliveryAddresses = coreModule.customerDeliveryAddresses
            // This route applies when nothing is cached, the customer has saved addresses, and the
            // address passed in is not one of them. In that case the venues are searched for a
            // known address rather than the passed one.
            if ((coreModuleDeliveryVenues == null || coreModuleDeliveryVenues.isEmpty()) &&
                coreModuleCustomerDeliveryAddresses != null &&
                coreModuleCustomerDeliveryAddresses.isNotEmpty() &&
                !coreModule.customerDeliveryAddresses.contains(deliveryAddress)
            ) {
                // Prefers the address last saved to internal storage and falls back to the first
                // saved customer address.
                val coreModuleDeliveryAddress =
                    LastDeliveryAddressUtil.getLastAddressFromInternalStorage(getApplication())
                        ?: coreModule.customerDeliveryAddresses[0]
                fetchDeliveryVenues(coreModuleDeliveryAddress, initialVenueId)
            } else if (coreModuleDeliveryVenues != null && coreModuleDeliveryVenues.isNotEmpty()) {
                // Mirrors what fetchDeliveryVenues posts before a network call, so the view looks
                // the same whether the venues are cached or fetched.
                _iconInfoVenueVisibility.postValue(false)
                _prepareFetchingDeliveryVenues.call()
                val deliveryVenues = coreModule.deliveryVenues
                prepareDeliveryVenues(deliveryVenues, initialVenueId)
            } else {
                fetchDeliveryVenues(deliveryAddress!!, initialVenueId)
            }
        } else {
            // Without a delivery address the venue id resolved above is used directly, and nothing
            // about delivery venues is looked up.
            fetchVenueInfo(DefaultHeadingData(), initialVenueId)
        }
        crashlyticsLogCallback.logCrashlyticsAdditionalData("Venue ID", venue?.id)
        crashlyticsLogCallback.logCrashlyticsAdditionalData("Venue Name", venue?.name)

        if (MenuHelper.MENU_LAYOUT_TYPE == MenuLayoutType.V2) {
            // The V2 layout starts with skeleton rows visible until real data replaces them.
            _showSkeletonData.postValue(true)
        }
    }

    /**
     * Works on delivery venues already held by coreModule and takes the same decisions as
     * handleDeliveryVenues. The list only matters for its emptiness, except when reordering, where
     * the entry matching venueId is taken. Example: reordering with venueId 12 and a list holding
     * venues 5 and 12 picks venue 12. Outside reordering, the pick is coreModule.deliveryVenue
     * when the brand disables use-first, otherwise coreModule.activeDeliveryVenue.
     */
    private fun prepareDeliveryVenues(venues: List<DeliveryVenue>, initialVenueId: Int) {
        if (!CollectionUtils.isEmpty(venues)) {
            val currentDeliveryVenue = venues.firstOrNull { it.venue.id == venueId }
            val deliveryVenue = if (isReordering && currentDeliveryVenue != null) {
                currentDeliveryVenue
            } else if (coreModule.brand != null && !coreModule.brand.isUseFirstDeliveryVenue) {
                coreModule.deliveryVenue
            } else {
                coreModule.activeDeliveryVenue
            }
            if (deliveryVenue != null) {
                // A positive initial venue id with a pending discount leaves this screen for
                // delivery configuration for that venue, carrying the discount, instead of opening
                // a menu.
                if (initialVenueId > 0 && discount != null) {
                    goToDeliveryConfiguration(deliveryAddress!!, initialVenueId, discount)
                } else {
                    // Stores the address, delivery venue and venue on coreModule before
                    // fetchVenueInfo, which reads coreModule.currentVenue.id to decide which venue
                    // to fetch.
                    coreModule.setCustomerDeliveryAddress(deliveryAddress)
                    coreModule.currentDeliveryVenue = deliveryVenue
                    coreModule.currentVenue = deliveryVenue.venue
                    fetchVenueInfo(DefaultHeadingData(), initialVenueId)
                }
            } else {
                goToDeliveryConfiguration(deliveryAddress!!, 0, null)
            }
        } else if (!isReordering) {
            goToDeliveryConfiguration(deliveryAddress!!, 0, null)
        } else {
            // With an empty list during reordering there is no configuration screen to go to. The
            // failure dialog appears only when no order types are left to choose.
            handleBadOrderTypeIfNecessary()
        }
    }

    /**
     * Loads reordering state from the args, or resets it when there are no args. The warning and
     * order type arrive as enum ordinals and are mapped back with values()[index], so an
     * out-of-range index throws. Bundle.getInt without a default returns 0 for a missing key. An
     * absent order type key therefore maps to ordinal 0, and only an explicit -1 gives null.
     */
    private fun getReorderingArgs(args: Bundle?) {
        args?.let {
            isReordering = args.getBoolean("bundle_item_is_reordering")
            coreModule.setReordering(isReordering)
            val warning = args.getInt("bundle_warning_code", -1)
            validationCode = if (warning != -1) ValidationCodeType.values()[warning] else null
            val reorderingOrderType = args.getInt("bundle_reordering_order_type")
            orderTypeReordering =
                if (reorderingOrderType != -1) OrderType.Type.values()[reorderingOrderType] else null
        } ?: kotlin.run {
            // Without args every reordering field, and the reordering flag on coreModule, goes
            // back to its default.
            isReordering = false
            coreModule.setReordering(false)
            validationCode = null
            orderTypeReordering = null
        }
    }

    /**
     * Resets the isCartChanged snapshot to an empty list. When the venue is closed, will not open
     * later and has no advance ordering, it also empties the cart, since nothing in it could be
     * ordered.
     */
    private fun initCartReordering() {
        cartItems = emptyList()
        venue?.let {
            if (!venue!!.isOpen && !venue!!.isWillOpen && !venue!!.isAvailableOrderingInAdvance) {
                coreModule.clearCart()
            }
        } ?: {
            if (isReordering) {
                cartItems = coreModule.cart
            }
        }
    }

    /**
     * Only acts for a punch loyalty module. The credits row is flagged visible only for the
     * CONVERT_TO_CURRENCY program when credits are pending. The title and the amount, formatted
     * with the brand currency and the country's currency settings, are always filled in, so the
     * view can rely on the flag alone.
     */
    private fun initCreditToBeUsed() {
        val loyaltyModule = coreModule.loyaltyModule
        if (loyaltyModule is PunchLoyaltyModule) {
            val creditsToBeUsed = CreditsToBeUsed()
            creditsToBeUsed.showCreditsToBeUsed = coreModule.programType == ProgramType.CONVERT_TO_CURRENCY && loyaltyModule.hasCreditsToBeUsed()
            val creditsToBeUsedTitle: String = resources.getString("credit_to_be_used")
            creditsToBeUsed.creditsToBeUsedTitle = creditsToBeUsedTitle
            val creditsToBeUsedValue = CurrencyUtils.getFormattedLocalizedCurrency(
                loyaltyModule.creditsToBeUsed,
                coreModule.brand.currency,
                coreModule.country.currencySettings
            )
            creditsToBeUsed.creditsToBeUsedAmount = creditsToBeUsedValue

            _showConvertToCurrencyAdditionalInfo.postValue(creditsToBeUsed)
        }
    }

    /**
     * A menu id of 0, or no current venue, counts as nothing to load and raises the generic error.
     * It records the id on coreModule first, which onResume later compares against the venue's
     * menu id. It then sets the LiveData value directly rather than posting it, so the switchMap
     * receives the id right away. setValue must run on the main thread.
     */
    fun loadMenu() {
        coreModule.currentVenue?.run {
            if (menuId != 0) {
                coreModule.menuId = menuId
                _currentMenu.value = menuId
            } else {
                handleGeneralError()
            }
        } ?: kotlin.run {
            handleGeneralError()
        }
    }

    /**
     * Returns early without a current venue. It reloads the menu when coreModule.menuId no longer
     * matches the current venue's menu, meaning the venue changed elsewhere. refreshData then
     * either rebuilds rows or reloads for a new order type. Venue info is fetched again for
     * delivery without a picked time, or when the venue differs from the local snapshot. Finally
     * it refreshes the order type card, delivery fee header, credits row and direct promo row.
     */
    fun onResume() {
        if (coreModule.currentVenue == null) {
            return
        }
        handleAddDiscount()
        _discountClickable.postValue(true)
        if (coreModule.hasMenuId() && coreModule.currentVenue != null &&
            coreModule.menuId != coreModule.currentVenue.menuId
        ) {
            _clearMenuItems.call()
            loadMenu()
        }

        refreshData()

        val currentOrderType = coreModule.currentOrderType

        // Example: a DELIVERY order type with no pickup time selected refetches even when the
        // venue is unchanged. So does a takeout order whose venue was switched on another screen.
        val shouldFetchVenueInfo =
            (currentOrderType?.type == OrderType.Type.DELIVERY && coreModule.pickupTimeSelected == null) ||
                    (venue != null && venue != coreModule.currentVenue)
        if (shouldFetchVenueInfo) {
            fetchVenueInfo(DefaultHeadingData())
        }
        updateOrderTypeCard(ConfigureOrderType())
        coreModule.currentOrderType?.run {
            showDeliveryFee(this)
        }
        if (coreModule.programType == ProgramType.CONVERT_TO_CURRENCY) {
            initCreditToBeUsed()
        }
        if (!coreModule.isMenuLoyaltyProgram && coreModule.hasDirectPromo()) {
            initDirectPromo()
        }
    }

    /**
     * Posts a discount row that shows the direct promo code with a "details" link. onResume and
     * onUpdateView call it after handleAddDiscount. Because postValue delivers only the last value
     * posted before the main thread runs, this row replaces the one handleAddDiscount built.
     */
    private fun initDirectPromo() {
        val discountInfo = DiscountInfo()
        val descriptionText = resources.getString(
            "promo_code_code", StringResourceParameter(
                "promo_code", coreModule.directPromo
            )
        )
        discountInfo.descriptionText = descriptionText
        val infoText = resources.getString("details")
        discountInfo.infoText = infoText
        discountInfo.isEnabledClickListener = true
        _discountViewInfo.postValue(discountInfo)
    }

    /**
     * When the current order type matches the one the categories were loaded for, it rebuilds rows
     * from the cache without a network call. Both sides null also counts as a match. Otherwise it
     * marks orderChanged, reloads the menu, and reprices the cart for the new order type, updating
     * the footer subtotal once repricing finishes. Example: menu loaded for TAKEOUT, user switches
     * to DELIVERY, so the menu reloads.
     */
    private fun refreshData() {
        val orderType: OrderType? = coreModule.currentOrderType
        if (orderType?.type == menuData.first) {
            _refreshMenuItems.postValue(prepareItems(menuData.second))
        } else {
            orderChanged = true
            loadMenu()

            menuController.refreshPriceForCartItems(coreModule.cart) {
                _updateFooterButton.postValue(
                    CurrencyUtils.getFormattedLocalizedCurrency(coreModule.cartSubtotalValue,
                        getApplication(),
                        venue)
                )
            }
        }
    }

    /**
     * Called when the view needs refreshing. It does nothing without a current venue. For
     * visit-only venues the order type card is left alone. A visible screen gets the full updateUI
     * pass, while a hidden one only gets the card refreshed. coreModule's shouldUpdateVenue flag
     * triggers one venue refetch and is then cleared. With the V2 layout, rows are rebuilt from
     * the cache on every call.
     */
    fun onUpdateView(isScreenVisible: Boolean) {
        if (coreModule.currentVenue == null) {
            return
        }
        handleAddDiscountVisibility(coreModule.currentOrderType)
        handleAddDiscount()
        updateOrderButton()
        if (coreModule.orderingAdvanceDate != null) {
            showNotificationView()
        }
        if (!coreModule.currentVenue.isVenueVisitOnly) {
            if (isScreenVisible) {
                updateUI()
            } else {
                updateOrderTypeCard(ConfigureOrderType())
            }
        }
        _updateFooterButtonClickListener.call()
        _iconInfoVenueVisibility.postValue(true)

        if (coreModule.programType == ProgramType.CONVERT_TO_CURRENCY) {
            initCreditToBeUsed()
        }
        if (!coreModule.isMenuLoyaltyProgram && coreModule.hasDirectPromo()) {
            initDirectPromo()
        }
        // Clearing the flag right after starting the fetch keeps the next onUpdateView from
        // fetching again.
        if (coreModule.shouldUpdateVenue()) {
            fetchVenueInfo(DefaultHeadingData())
            coreModule.setShouldUpdateVenue(false)
        }

        if (MenuHelper.MENU_LAYOUT_TYPE == MenuLayoutType.V2) {
            _refreshMenuItems.postValue(prepareItems(menuData.second))
        }
    }

    private fun handleGeneralError() {
        _showErrorMessage.call()
    }

    /**
     * Also receives an empty VolleyError from handleDeliveryLater when no delivery address exists.
     * When the screen came from a deep link, it restarts directory selection instead of showing
     * the error.
     */
    private fun handleNetworkError(error: VolleyError) {
        if (isFromDeeplink) {
            _startNewDirectory.call()
        } else {
            _showResponseErrorMessage.postValue(error)
        }
    }

    /**
     * Called by the view once the menu is shown. The discount row becomes visible but stays
     * unclickable until updateUI re-enables it, which happens when no incoming discount is
     * pending. Setting menuFinished here opens the gate in updateUI. Reordering discounts are
     * checked before updateUI, and the order type row visibility is computed last.
     */
    fun onMenuLoaded(isScreenVisible: Boolean) {
        _discountVisibility.postValue(true)
        _discountClickable.postValue(false)
        _iconInfoVenueVisibility.postValue(true)
        validationCode?.let {
            _showValidationWarningDialog.postValue(it)
        }
        handleAddDiscountVisibility(coreModule.currentOrderType)
        handleAddDiscount()
        // Changes the description on the header object currently held, without posting it again.
        // Observers only see the new text the next time they read the value.
        venueDataUpdate.value?.setDescription(venue?.description ?: "")
        menuFinished = true

        // reordering flow
        handleReorderingFlow()
        if (isScreenVisible) {
            updateUI()
        }
        handleOrderTypeVisibility()
        _updateFooterButtonClickListener.call()
    }

    /**
     * Only runs while reordering. Every discount item in the cart goes through
     * prepareReorderingDiscounts.
     */
    private fun handleReorderingFlow() {
        if (isReordering) {
            for (item in coreModule.cart) {
                if (item is DiscountItem) {
                    prepareReorderingDiscounts(item)
                }
            }
        }
    }

    /**
     * Only item-level discounts are checked. Discount groups already attached to the item are used
     * directly. Otherwise they are fetched for the current venue and menu, and a failed fetch
     * shows the generic error dialog.
     */
    private fun prepareReorderingDiscounts(discountItem: DiscountItem) {
        if (discountItem.reductionLevel == ReductionLevel.ITEMS_LEVEL) {
            if (discountItem.discountGroups != null && discountItem.discountGroups.isNotEmpty()) {
                handleDiscountValidation(discountItem.discountGroups)
            } else {
                coreModule.getDiscountObjects(
                    discountItem.id, coreModule.currentVenue.id.toLong(), coreModule.menuId.toLong(), false,
                    { response -> handleDiscountValidation(response.discountObjects) },
                    { showGenericErrorDialog() })
            }
        }
    }

    private fun showGenericErrorDialog() {
        _showDialog.postValue(
            DialogData(
                resources.getString("generic_error_title"),
                resources.getString("generic_error_message"), true
            )
        )
    }

    /**
     * menuController.prepareDiscount reports whether the reordered discount still fits the menu. A
     * false result shows the generic error dialog.
     */
    private fun handleDiscountValidation(discountGroups: List<DiscountGroup>) {
        val discountCorrect = menuController.prepareDiscount(discountGroups)
        if (!discountCorrect) {
            showGenericErrorDialog()
        }
    }

    /**
     * Posts nothing when no order type is set. deliveryLaterVisible is null outside delivery and
     * otherwise reflects whether the delivery venue delivers now or will deliver.
     * deliveryLateralServiceAvailable is true only for delivery through an integration with no
     * delivery promise. The foodspot flag is true for foodspot orders, for a closed venue that
     * will open, or for venues with advance ordering.
     */
    private fun showNotificationView() {
        val currentOrderType = coreModule.currentOrderType
        if (currentOrderType != null) {
            val deliveryVenue = getDeliveryVenue()
            val deliveryLateralServiceAvailable =
                coreModule.currentOrderType!!.type == OrderType.Type.DELIVERY &&
                        deliveryVenue != null && deliveryVenue.venue.isHasDeliveryIntegration &&
                        deliveryVenue.deliveryPromise == null
            val deliveryLaterVisible =
                if (deliveryVenue != null && currentOrderType.type == OrderType.Type.DELIVERY) deliveryVenue.isDeliverNowOrWillDeliver else null
            val foodspotVisible = coreModule.currentOrderType!!.type == OrderType.Type.FOODSPOT ||
                    (!coreModule.currentVenue.isOpen && coreModule.currentVenue.isWillOpen) ||
                    coreModule.currentVenue.isAvailableOrderingInAdvance

            _showNotification.postValue(
                NotificationVenueData(
                    venue,
                    coreModule.isCurrentVenueClosingSoon,
                    deliveryLaterVisible,
                    currentOrderType,
                    deliveryVenue != null && deliveryVenue.isDeliverLater,
                    isFoodspotOpen,
                    deliveryLateralServiceAvailable,
                    foodspotVisible
                )
            )
        }
    }

    /**
     * Despite its name, isOrderButtonEnabled collects the reasons to hide the button, and the
     * posted visibility is its negation. Example: an empty cart makes it true, so the button is
     * hidden. A non-empty cart with venue and order type set shows it, as the other conditions
     * then also need an empty cart. The footer subtotal is only refreshed when the venue has a
     * country.
     */
    private fun updateOrderButton() {
        val isOrderButtonEnabled = (venue == null) || coreModule.isCartEmpty ||
                coreModule.currentOrderType == null ||
                (isFoodspotOrder && !isFoodspotOpen && coreModule.isCartEmpty) ||
                (venue?.run {
                    !isOpen && !coreModule.currentVenue.isWillOpen &&
                            isAvailableOrderingInAdvance && coreModule.isCartEmpty
                } ?: false)

        _orderButtonVisibility.postValue(!isOrderButtonEnabled)

        if (venue != null && venue?.country != null) {
            val formattedOrderSubTotal = CurrencyUtils.getFormattedLocalizedCurrency(
                coreModule.cartSubtotalValue,
                getApplication(),
                venue
            )
            _updateFooterButton.postValue(formattedOrderSubTotal)
        }
    }

    /**
     * Posts up to three values. Any later false wins, because postValue delivers only the last
     * value posted before the main thread runs. The row is first allowed when the venue is open or
     * will open, is not closing soon, and any foodspot order has its foodspot open. Advance
     * ordering also allows it. It is then hidden for delivery venues that cannot deliver without
     * advance ordering, and for integrated delivery without a promise.
     */
    private fun handleOrderTypeVisibility() {
        val isConfigurationOrderTypeAvailable = (
                coreModule.currentVenue?.run {
                    (isOpenOrWillBeOpen && !coreModule.isCurrentVenueClosingSoon &&
                            (!isFoodspotOrder || isFoodspotOpen)) ||
                            isAvailableOrderingInAdvance
                }
                    ?: false)
        _configureOrderTypeVisibility.postValue(isConfigurationOrderTypeAvailable)
        val deliveryVenue = getDeliveryVenue()
        if ((coreModule.currentOrderType != null &&
                    coreModule.currentOrderType!!.type == OrderType.Type.DELIVERY &&
                    deliveryVenue != null &&
                    !deliveryVenue.isDeliverNowOrWillDeliver && !coreModule.currentVenue.isAvailableOrderingInAdvance)
        ) {
            _configureOrderTypeVisibility.postValue(false)
        }

        if (coreModule.currentOrderType != null &&
            coreModule.currentOrderType!!.type == OrderType.Type.DELIVERY &&
            deliveryVenue != null &&
            deliveryVenue.venue.isHasDeliveryIntegration &&
            deliveryVenue.deliveryPromise == null
        ) {
            _configureOrderTypeVisibility.postValue(false)
        }
    }


    /**
     * Only acts for DELIVERY orders whose delivery venue matches the current venue. Deliver-now
     * needs no fetch and just marks times as done. Deliver-later-only venues fetch their slots
     * first.
     */
    private fun setupDeliveryTimes() {

        if (coreModule.currentOrderType != null &&
            coreModule.currentOrderType!!.type == OrderType.Type.DELIVERY
        ) {
            val venue = getDeliveryVenue()

            venue?.let {
                if (it.isDeliverNow) {
                    updateDeliveryTimes()
                    updateOrderTypeCard(ConfigureOrderType())
                } else if (!it.isDeliverNow && it.isDeliverLater) {
                    handleDeliveryLater()
                }
            }
        }
    }

    /**
     * Needs a saved customer address for the coordinates. Without one it takes the network error
     * path with an empty VolleyError. The request uses the current area's singular point.
     */
    private fun handleDeliveryLater() {
        val address = coreModule.customerDeliveryAddress

        if (address != null) {
            val singularPointId = coreModule.currentArea.singularPointId
            fetchDeliveryTimes(
                DeliveryTimeRequestBody(
                    singularPointId, address.latitude, address.longitude
                )
            )
        } else {
            handleNetworkError(VolleyError())
        }
    }

    /**
     * On success it selects the first returned slot and refreshes the card. No error callback is
     * passed, so a failed request leaves the delivery times flag unset.
     */
    private fun fetchDeliveryTimes(requestBody: DeliveryTimeRequestBody) {
        coreModule.postDeliveryTimes(requestBody, { response ->
            updateDeliveryTimes()
            selectDeliveryTime(response.deliveryTimes[0])
            updateOrderTypeCard(ConfigureOrderType())
        }, null)
    }

    /**
     * Stores two selections. The pickup time is the delivery time minus the delivery venue's
     * relative time in minutes, where a missing venue counts as 0 minutes. Example: delivery at
     * 18:30 with a relative time of 20 gives pickup 18:10. The delivery selection keeps the
     * original time unless a delivery promise is available, in which case its estimated time is
     * used.
     */
    private fun selectDeliveryTime(deliveryTime: Date?) {
        val calendar = Calendar.getInstance()
        val venue = this.getDeliveryVenue()

        var pickupTime: Date? = deliveryTime

        calendar.time = pickupTime
        calendar.add(Calendar.MINUTE, -(venue?.relativeTime ?: 0))

        pickupTime = calendar.time

        coreModule.pickupTimeSelected =
            PickupTime(pickupTime, OrderType.Type.DELIVERY, false)

        pickupTime = deliveryTime

        if (VenueUtils.isPromiseAvailable(venue)) {
            venue?.deliveryPromise?.getEstimatedTime()?.let {
                pickupTime = it
            }
        }

        coreModule.setDeliveryTimeSelected(PickupTime(pickupTime, OrderType.Type.DELIVERY, false))
    }

    /**
     * Logs a subcategory view event with the link location, source screen name, subcategory name
     * and the venue's analytics attributes.
     */
    fun logAnalyticsEvent(subcategory: Subcategory) {
        analyticsCallback.logEventData(
            EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.VIEW_MENU_SUBCATEGORY)
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(getApplication()),
                    LinkLocations.SUBCATEGORY_SECTION.value(getApplication())
                )
                .addCustomAttribute(
                    Attributes.SOURCE_PAGE.value(getApplication()),
                    getApplication<Application>().getString(getScreenName())
                )
                .addCustomAttribute(
                    Attributes.SUBCATEGORY.value(getApplication()),
                    subcategory.name
                )
                .addCustomAttributes(Utils.getAnalyticsAttributesForVenue(getApplication(), venue))
                .build()
        )
    }

    /**
     * Marks delivery times as ready, which is enough on its own to pass the gate in updateUI once
     * the menu has loaded.
     */
    private fun updateDeliveryTimes() {
        deliveryTimesFinished = true
        updateUI()
    }

    /**
     * Picks the first area that both exists on the venue and offers its matching order type,
     * checking curbside, then takeout, then quick service. This choice does not depend on the
     * current order type. Example: a dine-in QS order at a venue with a curbside area fetches
     * times for the curbside area. Delivery orders derive their pickup time from the chosen
     * delivery time. Foodspot orders do neither.
     */
    private fun setupPickupTimes() {
        var takeoutQS: Area? = null
        venue?.let {
            if (venue!!.contains(Area.Type.CURBSIDE) &&
                venue!!.getAreaByAreaType(Area.Type.CURBSIDE).contains(OrderType.Type.CURBSIDE)
            ) {
                takeoutQS = venue!!.getAreaByAreaType(Area.Type.CURBSIDE)
            } else if (venue!!.contains(Area.Type.TAKEOUT) &&
                venue!!.getAreaByAreaType(Area.Type.TAKEOUT).contains(OrderType.Type.TAKEOUT)
            ) {
                takeoutQS = venue!!.getAreaByAreaType(Area.Type.TAKEOUT)
            } else if (venue!!.contains(Area.Type.QUICK_SERVICE) &&
                venue!!.getAreaByAreaType(Area.Type.QUICK_SERVICE).contains(OrderType.Type.DINEIN_QS)
            ) {
                takeoutQS = venue!!.getAreaByAreaType(Area.Type.QUICK_SERVICE)
            }
            val currentOrderType = coreModule.currentOrderType
            currentOrderType?.let {
                if ((takeoutQS != null) && isNotDeliveryAndFoodspot(currentOrderType.type)
                ) {
                    fetchPickupTimes(takeoutQS!!.singularPointId)
                } else if (currentOrderType.type == OrderType.Type.DELIVERY) {
                    selectPickupTimeForDelivery()
                }
            }
        }
    }

    private fun isNotDeliveryAndFoodspot(orderType: OrderType.Type?): Boolean {
        return orderType != OrderType.Type.DELIVERY && orderType != OrderType.Type.FOODSPOT
    }

    /**
     * On success it posts the times, marks pickup times done and runs updateUI. It asks the view
     * to revalidate the rows only when cached categories exist and all have a non-zero id. That
     * check skips the placeholder categories created by the V1 skeleton. Failures go to
     * handleNetworkError.
     */
    private fun fetchPickupTimes(singularPointId: Int) {
        coreModule.postPickupTimes(
            PickupTimeRequestBody(singularPointId),
            { response ->
                _updatePickTimes.value = response.pickupTimes.toList()
                pickupTimesFinished = true
                updateUI()
                val prevIds = menuData.second
                val anyHasNoId = prevIds.any { it.id == 0 }
                if (!anyHasNoId && prevIds.isNotEmpty()) {
                    _validateMenuItems.postValue(prepareItems(menuData.second))
                }
                updateOrderTypeCard(ConfigureOrderType())
            }) { error -> handleNetworkError(error) }
    }

    /**
     * Derives pickup from the selected delivery time minus the venue's relative time in minutes.
     * Without a delivery time or date, the pickup date stays null. ASAP is true when there is no
     * delivery time or it is marked ASAP. The same PickupTime instance is passed to both setters
     * on coreModule.
     */
    private fun selectPickupTimeForDelivery() {
        val deliveryTime = coreModule.selectedDeliveryTime

        var selectedPickupTime: Date? = null
        val calendar = Calendar.getInstance()

        deliveryTime?.date?.run {
            val venue = getDeliveryVenue()
            val venueRelativeTime = venue?.relativeTime ?: 0

            calendar.time = deliveryTime.date
            calendar.add(Calendar.MINUTE, -venueRelativeTime)

            selectedPickupTime = calendar.time
        }

        val asapSelected = deliveryTime == null || deliveryTime.isASAP

        val pickupTime =
            PickupTime(selectedPickupTime, OrderType.Type.DELIVERY, asapSelected)

        coreModule.pickupTimeSelected = pickupTime
        coreModule.setDeliveryTimeSelected(pickupTime)
    }

    /**
     * Only for foodspot orders with a current foodspot. Without one, the foodspot flag stays
     * unset.
     */
    private fun setupFoodspotTimes() {
        if (isFoodspotOrder) {
            val foodspot = coreModule.currentFoodspot

            foodspot?.run { fetchFoodspotTimes(foodspot.id) }
        }
    }

    private fun fetchFoodspotTimes(foodspotId: Long) {
        val request = FoodspotTimesRequestBody(foodspotId)

        coreModule.postFoodspotTimes(
            request,
            { response ->
                // The first slot only when none was picked.
                coreModule.selectedFoodspotTime = coreModule.selectedFoodspotTime
                    ?: if (!CollectionUtils.isEmpty(response.foodspotTimes)) response.foodspotTimes[0] else null
                updateFoodspotTimes()
            }) { e ->
            handleNetworkError(
                e
            )
        }
    }

    private fun updateFoodspotTimes() {
        foodspotTimesFinished = true
        updateUI()
    }

    /**
     * Hides the venue info icon and signals the view to prepare for loading before the request.
     * The response is handled in handleDeliveryVenues and failures go to handleNetworkError.
     */
    private fun fetchDeliveryVenues(deliveryAddress: DeliveryAddress, initialVenueId: Int) {
        _iconInfoVenueVisibility.postValue(false)
        _prepareFetchingDeliveryVenues.call()

        coreModule.postDeliveryVenues(
            deliveryAddress.latitude,
            deliveryAddress.longitude,
            { response -> handleDeliveryVenues(deliveryAddress, initialVenueId, response) }
        ) { error -> handleNetworkError(error) }
    }

    /**
     * Network counterpart of prepareDeliveryVenues, applying the same venue choice and routing to
     * the fetched list. A null response does nothing. The address used is the one the request was
     * made for, not the field set by init.
     */
    private fun handleDeliveryVenues(
        deliveryAddress: DeliveryAddress,
        initialVenueId: Int,
        response: PostDeliveryVenuesResponse?,
    ) {
        response?.run {
            if (!CollectionUtils.isEmpty(response.deliveryVenues)) {
                val currentDeliveryVenue = response.deliveryVenues.firstOrNull {
                    it.venue.id == venueId
                }
                val deliveryVenue = if (isReordering && currentDeliveryVenue != null) {
                    currentDeliveryVenue
                } else if (coreModule.brand != null && !coreModule.brand.isUseFirstDeliveryVenue) {
                    coreModule.deliveryVenue
                } else {
                    coreModule.activeDeliveryVenue
                }
                if (deliveryVenue != null) {
                    if (initialVenueId > 0 && discount != null) {
                        goToDeliveryConfiguration(deliveryAddress, initialVenueId, discount)
                    } else {
                        coreModule.setCustomerDeliveryAddress(deliveryAddress)
                        coreModule.currentDeliveryVenue = deliveryVenue
                        coreModule.currentVenue = deliveryVenue.venue
                        fetchVenueInfo(DefaultHeadingData(), initialVenueId)
                    }
                } else {
                    goToDeliveryConfiguration(deliveryAddress, 0, null)
                }
            } else {
                if (!isReordering) {
                    goToDeliveryConfiguration(deliveryAddress, 0, null)
                } else {
                    handleBadOrderTypeIfNecessary()
                }
            }
        }
    }

    /**
     * Returns true after posting the reordering failure dialog when coreModule offers no order
     * types to choose. onVenueResponse uses the result to stop before the order type is set up.
     */
    private fun handleBadOrderTypeIfNecessary(): Boolean {
        if (CollectionUtils.isEmpty(coreModule.listOfOrderTypesAvailableToChoose)) {
            _showReorderingDialog.postValue(
                DialogData(
                    resources.getString("reordering_failed_dialog_title"),
                    resources.getString("reordering_failed_dialog_description"), true
                )
            )

            return true
        }
        return false
    }

    /**
     * The id is parsed with toInt and throws on non-numeric input. An id that maps to no type
     * falls back to the first available order type. The pickup time is cleared so a slot is picked
     * again for the new order type.
     */
    fun updateDeepLinkData(id: String, number: String) {
        orderTypeDeeplink = OrderType.Type.getTypeFromId(id.toInt())

        orderTypeDeeplink = orderTypeDeeplink ?: getFirstAvailableOrderType()?.type
        coreModule.setCurrentOrderType(getOrderTypeByType(orderTypeDeeplink))

        this.tableNumber = number
        coreModule.pickupTimeSelected = null
    }

    /**
     * Clears deep-link data so updateOrderTypeCard uses coreModule's order type from now on. It
     * drops the selected table or spot unless the area is full service, retags a non-empty cart
     * with the new order type, and empties the cart only when every item is disallowed for the
     * order type named in the result extras.
     */
    fun updateOrderType(data: Intent?) {
        tableNumber = null
        orderTypeDeeplink = null
        orderTypeId = null
        val currentArea = coreModule.currentArea
        if (currentArea != null && currentArea.areaType != Area.Type.FULL_SERVICE) {
            coreModule.clearCurrentSingularPoint()
        }
        if (!coreModule.isCartEmpty) {
            coreModule.updateCurrentOrderTypeInCart(coreModule.currentOrderType)
        }
        data?.run {
            if (hasExtra("bundle_item_not_allowed_for_takeout")) {
                if (MenuUtils.allCartItemsNotAllowedForTakeout(coreModule.cart)) {
                    coreModule.clearCart()
                }
            } else if (hasExtra("bundle_item_not_allowed_for_dine_in")) {
                if (MenuUtils.allCartItemsNotAllowedForDineIn(coreModule.cart)) {
                    coreModule.clearCart()
                }
            }
        }
        refreshData()
        updateOrderTypeCard(ConfigureOrderType())
    }

    /**
     * Public entry without an initial venue id, so the "address not available" notice is never
     * posted.
     */
    fun fetchVenueInfo(restaurantDescription: DefaultHeadingData) {
        fetchVenueInfo(restaurantDescription, 0)
    }

    /**
     * Uses coreModule's venue id when set and falls back to the stored venueId. A value of -1
     * skips the fetch. The header is posted straight away with the current venue name.
     * onVenueResponse later fills the same object with full details and posts it again. Example:
     * initialVenueId 7 while the resolved venue is 9 posts the "address not available" notice.
     */
    private fun fetchVenueInfo(baseVenueData: DefaultHeadingData, initialVenueId: Int) {
        venueId = if (coreModule.currentVenue == null) venueId else coreModule.currentVenue.id

        if (venueId != -1) {
            _prepareFetchingVenue.postValue(null)
            coreModule.getVenueV2(
                venueId,
                { onVenueResponse(it, baseVenueData) }
            ) { handleNetworkError(it) }

            val venueName = coreModule.currentVenue?.name ?: ""
            baseVenueData.title = venueName
            _venueDataUpdate.postValue(baseVenueData)
        }

        if (venueId != initialVenueId && initialVenueId > 0) {
            _notificationLinkDescriptionUpdate.postValue(resources.getString("address_not_available_1"))
        }
    }

    /**
     * Central step after a venue fetch, and its order matters. It records the venue and analytics,
     * checks the reordering cart, and aborts when no order type is left for a non-delivery
     * reorder. It swaps a disabled takeout overlay for curbside, posts the header, and resolves
     * and stores the order type. Only then does it start the pickup, delivery and foodspot time
     * fetches and load the menu, since each of these reads the order type. A null order type
     * raises the generic error.
     */
    private fun onVenueResponse(response: GetVenueResponse, venueData: DefaultHeadingData) {
        if (response.venue != null) {
            prefillAnalyticsParams(response.venue)
            coreModule.currentVenue = response.venue
            venue = response.venue

            initCartReordering()

            if (isReordering && orderTypeReordering != OrderType.Type.DELIVERY &&
                orderTypeReordering != OrderType.Type.FOODSPOT
            ) {
                if (handleBadOrderTypeIfNecessary()) {
                    return
                }
            }
            // A takeout choice from the overlay cannot apply when the venue has takeout off, so
            // curbside is used instead before initializeOrderType reads the overlay value.
            if (!response.venue.isTakeoutEnabled &&
                coreModule.currentOrderTypeFromOverlay == OrderType.Type.TAKEOUT
            ) {
                coreModule.currentOrderTypeFromOverlay = OrderType.Type.CURBSIDE
            }
            orderTypeFromOverlay = coreModule.currentOrderTypeFromOverlay
            venueData.title = response.venue.name
            // The translate link is cleared only when the languages list exists and at most one
            // language is enabled. isEmptyClickListener is true unless more than one language is
            // enabled.
            venueData.link =
                if (response.venue.menuLanguages != null
                    && response.venue.lenghtOfEnabledMenuLanguages <= 1
                ) null else resources.getString(
                    "translate_menu"
                )

            venueData.isEmptyClickListener =
                !(response.venue.menuLanguages != null
                        && response.venue.lenghtOfEnabledMenuLanguages > 1)
            venueData.description = response.venue.description
            _venueDataUpdate.postValue(venueData)

            // After a state restore, an existing order type is kept. Otherwise initializeOrderType
            // chooses one from the reordering, overlay, directory and cart rules.
            val orderType: OrderType? =
                if (isRestored && (coreModule.currentOrderType != null)) coreModule.currentOrderType else initializeOrderType()
            coreModule.currentOrderType = orderType
            updateOrderTypeCard(ConfigureOrderType())

            discount?.run {
                this.setVenueId(
                    response.venue.id.toLong()
                )
            }

            _headerVisibility.postValue(true)
            handleAddDiscountVisibility(orderType)
            orderType?.run {
                if (isFoodspotOrder) {
                    handleAddDiscount()
                }
                setupPickupTimes()
                setupDeliveryTimes()
                setupFoodspotTimes()
                loadMenu()
                showDeliveryFee(orderType)
            } ?: handleGeneralError()
        }
    }

    /**
     * Shows the add-discount row only when every one of these holds. The venue is open or will
     * open and is not closing soon. At least one discount source exists. A menu id is set.
     * Ordering and the venue are enabled. Any foodspot order has its foodspot open. An order type
     * is given. The last clause fails only for DINEIN at a closed venue that will open, because
     * the integration flag can only be set for delivery. Example: dine-in before opening hides the
     * row.
     */
    fun handleAddDiscountVisibility(orderType: OrderType?) {
        val discountConditionSatisfied: Boolean =
            coreModule.currentVenue.hasDiscounts() && coreModule.hasCoupons()
        val rewardConditionSatisfied =
            coreModule.currentVenue.hasLoyalty() && coreModule.hasRewards()
        val promotionExists = coreModule.currentVenue.hasPromotions()
        val venueOpenOrWillOpen = coreModule.currentVenue.isOpenOrWillBeOpen
        val venueClosed = !coreModule.currentVenue.isOpen
        val foodspotHasDiscount = isFoodspotOrder && coreModule.currentFoodspot != null &&
                coreModule.currentFoodspot.discountPercent > 0f
        val isVenueClosingSoon = coreModule.isCurrentVenueClosingSoon
        var isDeliveryIntegrationOn = false

        // The delivery integration flag needs a delivery venue that belongs to the current venue,
        // has an integration, and has no delivery promise.
        if (orderType?.type == OrderType.Type.DELIVERY && getDeliveryVenue() != null) {
            if (getDeliveryVenue()!!.venue.isHasDeliveryIntegration
                && getDeliveryVenue()!!.deliveryPromise == null
            ) {
                isDeliveryIntegrationOn = true
            }
        }
        val loyaltyRewardConditionSatisfied = (coreModule.programType == ProgramType.CONVERT_TO_CURRENCY ||
                coreModule.programType == ProgramType.SURPRISE_AND_DELIGHT ||
                coreModule.programType == ProgramType.POINTS_UNLOCK_REDEEMABLE ||
                coreModule.programType == ProgramType.POINTS_BASED_REWARDS)

        val isMenuIdAvailable = coreModule.hasMenuId()
        val showOnDineInClosedStore: Boolean =
            venueOpenOrWillOpen && !isVenueClosingSoon && (discountConditionSatisfied || rewardConditionSatisfied || promotionExists || foodspotHasDiscount
                    || loyaltyRewardConditionSatisfied)
                    && isMenuIdAvailable && !coreModule.currentVenue.isOrderingDisabled && !coreModule.currentVenue.isDisabled &&
                    (!isFoodspotOrder || isFoodspotOpen) && orderType != null &&
                    (!venueClosed || !coreModule.currentVenue.isWillOpen || coreModule.currentOrderType == null ||
                            orderType.type != OrderType.Type.DINEIN || isDeliveryIntegrationOn)

        _discountVisibility.postValue(showOnDineInClosedStore)
    }

    /**
     * Convenience overload that uses coreModule's current order type and does nothing when no
     * venue is set.
     */
    fun handleAddDiscountVisibility() {
        coreModule.currentVenue?.run { handleAddDiscountVisibility(coreModule.currentOrderType) }
    }

    /**
     * Builds the discount row and its conditions. Kotlin's && binds tighter than ||, so the first
     * branch covers non-foodspot orders, a missing foodspot, or a foodspot with neither a percent
     * nor a subsidy. Example: a foodspot at 10% with no subsidy takes the second branch and shows
     * the percentage text. The conditions part then fetches the order count for discounts with
     * conditions, builds a subsidy item, posts a hint, or clears both outputs.
     */
    private fun handleAddDiscount() {
        val discountInCart = discountInCart
        val discountInfo = DiscountInfo()
        val foodspot = coreModule.currentFoodspot
        if (!isFoodspotOrder || foodspot == null ||
            foodspot.discountPercent <= 0f && foodspot.subsidy <= 0L
        ) {
            // Menu loyalty programs offer removal of a discount in the cart. Other programs offer
            // details. With no discount, the row offers to add one.
            val infoText: String = resources.getString(
                if (discountInCart != null && coreModule.isMenuLoyaltyProgram) {
                    "remove"
                } else if (discountInCart != null && !coreModule.isMenuLoyaltyProgram) {
                    "details"
                } else {
                    "add"
                }
            )
            discountInfo.infoText = infoText
            discountInfo.descriptionText = discountInCart?.name
            discountInfo.isEnabledClickListener = true
        } else {
            discountInfo.infoText = ""
            val descriptionText: String =
                if (foodspot.subsidy > 0L) {
                    resources.getString(
                        "foodspot_subsidy_amount",
                        StringResourceParameter(
                            "subsidy_amount",
                            CurrencyUtils.getFormattedLocalizedCurrency(foodspot.subsidy)
                        )
                    )
                } else {
                    resources.getString(
                        "foodspot_discount_description",
                        StringResourceParameter(
                            "number",
                            DiscountUtils.getPercentValueString(foodspot.discountPercent)
                        )
                    )
                }
            discountInfo.descriptionText = descriptionText
            discountInfo.isEnabledClickListener = false
            // The foodspot row cannot be clicked and uses the default background attribute, since
            // the discount comes from the foodspot and not from the user.
            discountInfo.backgroundColor = R.attr.backgroundDefault
        }
        discountInfo.setHasRewards(coreModule.hasRewards())
        discountInfo.title = coreModule.discountViewInfoTitle
        _discountViewInfo.postValue(discountInfo)
        if (discountInCart != null &&
            !CollectionUtils.isEmpty(discountInCart.discountConditions) &&
            coreModule.currentOrderType != null
        ) {
            // Conditions are evaluated with the user's order count. If the count fetch fails, a
            // count of 0 is used, so the discount item is still posted either way.
            coreModule.getOrderCount(
                { response ->
                    updateDiscountConditions(
                        discountInCart.discountConditions, response.orderCount
                    )
                    _discountConditionsUpdate.postValue(discountInCart)
                }) { updateDiscountConditions(discountInCart.discountConditions, 0)
                _discountConditionsUpdate.postValue(discountInCart)
            }
        } else if (isFoodspotOrder && foodspot != null && foodspot.subsidy > 0L) {
            _discountConditionsUpdate.postValue(
                DiscountUtils.getDiscountItemForSubsidy(
                    discountInCart,
                    foodspot
                )
            )
        } else if (coreModule.isPunchLoyaltyProgram && discountInCart != null && coreModule.isCartEmpty) {
            _discountConditionsMessage.postValue(resources.getString("meet_conditions_enjoy_benefits"))
        } else {
            _discountConditionsUpdate.postValue(null)
            _discountConditionsMessage.postValue(null)
        }
    }

    /**
     * Recomputes each condition in place for the current venue, order type, cart subtotal and
     * order count, then refreshes the order button and footer. It relies on an order type being
     * set, which handleAddDiscount checks before starting the count fetch.
     */
    private fun updateDiscountConditions(
        discountConditions: List<DiscountCondition>,
        orderCount: Int,
    ) {
        DiscountUtils.updateDiscountConditions(
            discountConditions,
            coreModule.currentVenue.id,
            coreModule.currentOrderType!!.type,
            coreModule.getCartSubtotalValue(true),
            orderCount
        )
        updateOrderButton()
    }

    /**
     * Only the first DiscountItem in the cart counts. A null cart gives null.
     */
    private val discountInCart: DiscountItem?
        get() {
            return coreModule.cart?.firstOrNull { it is DiscountItem }?.let {
                it as DiscountItem
            }
        }
    private val isFoodspotOrder: Boolean
        get() = coreModule.currentOrderType?.type == OrderType.Type.FOODSPOT

    private val isFoodspotOpen: Boolean
        get() = coreModule.isFoodspotOpen

    /**
     * Chooses the order type in priority order. First comes the reordering type, when it is
     * neither delivery nor foodspot and the user has not changed type. Then the overlay choice,
     * the directory type for delivery and foodspot, the type the cart was built for, and the
     * directory defaults. The last resort is the current type, then dine-in, then takeout.
     * Example: reordering a TAKEOUT order picks takeout from the available list. The result is
     * written to coreModule and read back.
     */
    fun initializeOrderType(): OrderType? {
        val orderType: OrderType? = when {
            isReordering && orderTypeReordering != OrderType.Type.DELIVERY &&
                    orderTypeReordering != OrderType.Type.FOODSPOT && !orderChanged -> {
                getOrderTypeByType(orderTypeReordering)
            }

            orderTypeFromOverlay != null -> {
                initOrderTypeFromOverlay(orderTypeFromOverlay!!)
            }

            directoryType == DirectoryType.DELIVERY -> {
                preInitDeliveryOrderType()
            }

            directoryType == DirectoryType.FOODSPOT -> {
                handleFoodspotOrderType()
            }

            coreModule.currentOrderTypeInCart != null -> {
                coreModule.currentOrderTypeInCart
            }

            directoryType == DirectoryType.NEAREST || directoryType == DirectoryType.NEAREST_HOME -> {
                initializeDefaultOrderType()
            }

            directoryType == DirectoryType.TAKEOUT -> {
                initializeTakeoutOrderType()
            }

            directoryType == DirectoryType.DINE_IN -> {
                initializeDineinOrderType()
            }

            directoryType == DirectoryType.CURBSIDE -> {
                initializeCurbsideOrderType()
            }

            else -> {
                coreModule.currentOrderType ?: (initializeDineinOrderType()
                    ?: (initializeTakeoutOrderType()))
            }
        }
        coreModule.currentOrderType = orderType

        return coreModule.currentOrderType
    }

    private val isDateSelected: Boolean
        get() = coreModule.orderingAdvanceDate != null

    /**
     * A cart built for another order type is emptied before switching to delivery.
     */
    private fun preInitDeliveryOrderType(): OrderType? {
        if (coreModule.currentOrderTypeInCart != null && coreModule.currentOrderTypeInCart!!.type != OrderType.Type.DELIVERY) {
            coreModule.clearCart()
        }
        return initializeDeliveryOrderType()
    }

    /**
     * Empties a cart built for a different type than the overlay choice. Types other than
     * curbside, delivery and takeout open as dine-in.
     */
    private fun initOrderTypeFromOverlay(orderType: OrderType.Type): OrderType? {
        if (coreModule.currentOrderTypeInCart != null && orderTypeFromOverlay != coreModule.currentOrderTypeInCart!!.type) {
            coreModule.clearCart()
        }
        return when (orderType) {
            OrderType.Type.CURBSIDE -> initializeCurbsideOrderType()
            OrderType.Type.DELIVERY -> initializeDeliveryOrderType()
            OrderType.Type.TAKEOUT -> initializeTakeoutOrderType()
            else -> initializeDineinOrderType()
        }
    }

    /**
     * When the venue has no foodspot area offering foodspot orders, it shows the generic error but
     * still returns null. initializeOrderType then stores null, and onVenueResponse raises the
     * general error as well.
     */
    private fun handleFoodspotOrderType(): OrderType? {
        val orderType = initializeFoodspotOrderType()
        if (orderType == null) {
            showGenericErrorDialog()
        }
        if (coreModule.currentOrderTypeInCart != null && coreModule.currentOrderTypeInCart!!.type != OrderType.Type.FOODSPOT) {
            coreModule.clearCart()
        }
        updateOrderTypeCard(ConfigureOrderType())

        return orderType
    }

    /**
     * Returns coreModule's delivery venue only when it belongs to the current venue. Example: a
     * delivery venue for venue 5 while venue 8 is current gives null, so delivery checks treat the
     * venue as having no delivery data.
     */
    fun getDeliveryVenue(): DeliveryVenue? {
        return coreModule.deliveryVenue?.let {
            val coreModuleDeliveryVenueId = it.venue?.id
            if (coreModuleDeliveryVenueId == coreModule.currentVenue?.id) {
                return@let coreModule.deliveryVenue
            }
            return@let null
        }
    }

    /**
     * Tries dine-in, then takeout, then curbside. If the venue offers none of them, it keeps
     * whatever order type coreModule already holds.
     */
    private fun initializeDefaultOrderType(): OrderType? {
        var orderType = initializeDineinOrderType()

        if (orderType == null) {
            orderType = initializeTakeoutOrderType()

            if (orderType == null) {
                orderType = initializeCurbsideOrderType()

                if (orderType == null) {
                    return coreModule.currentOrderType
                }
            }
        }

        return orderType
    }

    /**
     * A full-service dine-in area is preferred, and a quick-service area with DINEIN_QS is the
     * fallback.
     */
    private fun initializeDineinOrderType(): OrderType? {
        return getOrderType(Area.Type.FULL_SERVICE, OrderType.Type.DINEIN)
            ?: getOrderType(Area.Type.QUICK_SERVICE, OrderType.Type.DINEIN_QS)
    }

    private fun initializeTakeoutOrderType(): OrderType? {
        return getOrderType(Area.Type.TAKEOUT, OrderType.Type.TAKEOUT)
    }

    private fun initializeCurbsideOrderType(): OrderType? {
        return getOrderType(Area.Type.CURBSIDE, OrderType.Type.CURBSIDE)
    }

    private fun initializeFoodspotOrderType(): OrderType? {
        return getOrderType(Area.Type.FOODSPOT, OrderType.Type.FOODSPOT)
    }

    private fun initializeDeliveryOrderType(): OrderType? {
        return getOrderType(Area.Type.DELIVERY, OrderType.Type.DELIVERY)
    }

    /**
     * Needs the venue to contain the area type and that area to offer the order type. A null venue
     * or a missing area gives null.
     */
    private fun getOrderType(areaType: Area.Type, orderType: OrderType.Type): OrderType? {
        return venue?.run {
            if (contains(areaType) &&
                getAreaByAreaType(areaType).contains(orderType)
            ) {
                getAreaByAreaType(areaType).getOrderTypeByType(orderType)
            } else null
        }
    }

    fun getScreenName(): Int {
        return R.string.analytics_menu
    }

    /**
     * Logs the removal, takes the discount out of the cart, then rebuilds the discount row and
     * runs updateUI, which re-enables the row once the menu is ready.
     */
    fun removeDiscountConfirm() {
        val discountInCart = discountInCart
        discountInCart?.run {
            logDiscountRemoving(this)
            coreModule.cart.remove(this)
            handleAddDiscount()
            updateUI()
        }
    }

    /**
     * The user kept the discount, so the row that onAddDiscountClick disabled becomes clickable
     * again.
     */
    fun removeDiscountDiscard() {
        _discountClickable.postValue(true)
    }

    /**
     * Only for the CONVERT_TO_CURRENCY program. After removing pending credits it runs the whole
     * onResume refresh so prices, the footer and the credits row update.
     */
    fun removeCredit() {
        if (coreModule.programType == ProgramType.CONVERT_TO_CURRENCY) {
            (coreModule.loyaltyModule as PunchLoyaltyModule).removeCreditsToBeUsed()
            onResume()
        }
    }

    /**
     * Menu loyalty programs either open a reward or offer removal dialog for a discount in the
     * cart, or open adding unless discount cards are active. Punch programs check in this order:
     * automatic-flow discount update, direct promo details, pending credits removal, details of
     * the cart discount, then adding credit or a discount. The row is disabled first to block
     * repeat taps. The remove dialogs leave it disabled until the confirm or discard handler runs.
     */
    fun onAddDiscountClick() {
        if (coreModule.isMenuLoyaltyProgram) {
            _discountClickable.postValue(false)
            if (discountInCart != null) {
                analyticsCallback.logEventData(
                    EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.REMOVE_DISCOUNT)
                        .addCustomAttribute(
                            Attributes.LINK_LOCATION.value(getApplication()),
                            LinkLocations.REMOVE_BUTTON.value(getApplication())
                        )
                        .addCustomAttribute(
                            Attributes.SOURCE_PAGE.value(getApplication()),
                            getApplication<Application>().getString(getScreenName())
                        )
                        .addCustomAttributes(
                            Utils.getAnalyticsAttributesForVenue(
                                getApplication(),
                                coreModule.currentVenue
                            )
                        )
                        .build()
                )
                if (discountInCart?.type == DiscountType.REWARD) {
                    _showRemoveRewardDialog.call()
                } else {
                    _showRemoveOfferDialog.call()
                }
            } else {
                if (coreModule.hasDiscountCards()) {
                    _showDialog.postValue(
                        DialogData(
                            resources.getString("cards_active_modal_title"),
                            resources.getString("cards_active_modal_description")
                        )
                    )
                    _discountClickable.postValue(true)
                } else {
                    analyticsCallback.logEventData(
                        EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.ADD_DISCOUNT)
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
                                    coreModule.currentVenue
                                )
                            )
                            .build()
                    )
                    _addDiscount.call()
                }
            }
        } else if (coreModule.isPunchLoyaltyProgram) {
            _discountClickable.postValue(false)
            if (discountInCart?.isHasAutomaticFlowSupport == true) {
                _updateDiscount.postValue(discountInCart)
            } else {
                if (coreModule.hasDirectPromo()) {
                    _discountClickable.postValue(false)
                    _showDiscountDetails.postValue(coreModule.directPromoAsDiscount)
                    _discountClickable.postValue(true)
                } else {
                    if ((coreModule.programType == ProgramType.CONVERT_TO_CURRENCY) &&
                        (coreModule.loyaltyModule as PunchLoyaltyModule).hasCreditsToBeUsed()
                    ) {
                        _showRemoveCreditsDialog.call()
                        _discountClickable.postValue(true)
                    } else {
                        if (discountInCart != null) {
                            _showDiscountDetails.postValue(discountInCart!!.toDiscount())
                            _discountClickable.postValue(true)
                        } else {
                            if (coreModule.programType == ProgramType.CONVERT_TO_CURRENCY) {
                                _addCredit.call()
                                _discountClickable.postValue(true)
                            } else {
                                _addDiscount.call()
                                _discountClickable.postValue(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves the menu for delivery configuration. It saves the address as one with no venues and
     * clears the current venue and delivery venue on coreModule, so nothing on this screen keeps
     * using them. applicableForVenueId 0 with a null discount means a plain address change.
     */
    private fun goToDeliveryConfiguration(
        address: DeliveryAddress,
        applicableForVenueId: Int,
        discount: Discount?,
    ) {
        coreModule.setNoVenuesDeliveryAddress(address)
        coreModule.currentVenue = null
        coreModule.currentDeliveryVenue = null
        _toDeliveryConfiguration.postValue(VenueInfoData(applicableForVenueId, discount))
    }

    /**
     * Only for delivery with a current delivery venue. The header title and description come from
     * the delivery venue, while the translate link rules use the local venue's languages. The info
     * line shows the delivery fee.
     */
    private fun showDeliveryFee(orderType: OrderType?) {
        val venue = this.venue
        if (venue != null && orderType?.type == OrderType.Type.DELIVERY &&
            coreModule.currentDeliveryVenue != null
        ) {
            val venueData = DefaultHeadingData()
            venueData.title = coreModule.currentDeliveryVenue.venue.name
            venueData.link =
                if (venue.menuLanguages != null && venue.lenghtOfEnabledMenuLanguages <= 1) null else resources.getString(
                    "translate_menu"
                )
            venueData.isEmptyClickListener =
                !(venue.menuLanguages != null && venue.lenghtOfEnabledMenuLanguages > 1)
            venueData.description = coreModule.currentDeliveryVenue.venue.description

            venueData.info = getInfo(coreModule.currentDeliveryVenue)
            _venueDataUpdate.postValue(venueData)
        }
    }

    /**
     * A fee of exactly 0 shows "free delivery". Any other fee shows the "delivery fee" label, a
     * space, and the fee formatted for the delivery venue.
     */
    private fun getInfo(venue: DeliveryVenue): String {
        val info: String = if (venue.deliveryFee == 0f) {
            resources.getString("free_delivery")
        } else {
            resources.getString("delivery_fee") + " " + CurrencyUtils.getFormattedLocalizedCurrency(
                venue.deliveryFee, getApplication(), venue.venue
            )
        }
        return info
    }

    /**
     * Logs only when a current venue exists. A venue without a currency is logged with an empty
     * currency code.
     */
    private fun logDiscountRemoving(discountItem: DiscountItem) {
        coreModule.currentVenue?.let { venue ->
            val currency = venue.currency
            analyticsCallback.logEventData(
                EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.REMOVE_DISCOUNT_FROM_CART)
                    .addCartItem(discountItem, currency?.code ?: "")
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.REMOVE_BUTTON.value(getApplication())
                    )
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttributes(Utils.getAnalyticsAttributesForVenue(getApplication(), venue))
                    .build()
            )
        }
    }

    private fun getOrderTypeByType(orderType: OrderType.Type?): OrderType? {
        return coreModule.listOfOrderTypesAvailableToChoose.firstOrNull { it.type == orderType }
    }

    private fun getFirstAvailableOrderType(): OrderType? {
        return coreModule.listOfOrderTypesAvailableToChoose?.firstOrNull()
    }

    private fun isPickupTimeSelected(): Boolean {
        return coreModule.pickupTimeSelected != null &&
                coreModule.pickupTimeSelected.date != null
    }

    /**
     * Resolves the order type in this order: deep link, then unchanged non-delivery reordering
     * type, then coreModule's type. It writes the result back. A deep link with no match falls
     * back to the first available type. When no type can be resolved, the card is not posted. It
     * builds the info text and per-type details, consumes the deep link, and posts the card.
     */
    private fun updateOrderTypeCard(data: ConfigureOrderType) {
        var currentOrderType: OrderType?
        currentOrderType = if (orderTypeDeeplink != null) {
            getOrderTypeByType(orderTypeDeeplink)
        } else if (isReordering && orderTypeReordering != OrderType.Type.DELIVERY &&
            orderTypeReordering != OrderType.Type.FOODSPOT && !orderChanged
        ) {
            getOrderTypeByType(orderTypeReordering)
        } else coreModule.currentOrderType
        coreModule.currentOrderType = currentOrderType
        // A deep link naming a type the venue does not offer still gets a card, using the first
        // type available to choose.
        if (currentOrderType == null && orderTypeDeeplink != null) {
            currentOrderType = getFirstAvailableOrderType()
            currentOrderType?.let {
                coreModule.currentOrderType = currentOrderType
            }
            currentOrderType = coreModule.currentOrderType
        } else {
            // Nothing to show when there is no order type and no reordering type to fall back on.
            if (currentOrderType == null && orderTypeReordering == null) return
        }

        var type = currentOrderType?.type

        // Only the type, taken from the reordering type, is filled in this case. The card itself
        // is only posted inside currentOrderType?.run below, so a reordering type alone posts
        // nothing.
        if (currentOrderType == null || type == null) {
            type = orderTypeReordering ?: return
        }

        data.apply {
            this.type = type

            val currentVenue = coreModule.currentVenue
            this.isOrderingInAdvance =
                currentVenue != null && (currentVenue.isAvailableOrderingInAdvance || currentVenue.isWillOpen)

            // The default info is "today" with the current date. It is replaced by "closed" when
            // the venue is closed or a foodspot order's foodspot is closed.
            var info = resources.getString(
                "today_date", StringResourceParameter(
                    "date", DateUtils.dateToDateInAdvanceShortString(Calendar.getInstance().time)
                )
            )
            if (currentVenue == null || !currentVenue.isOpen) {
                info = resources.getString("closed")
            } else if (currentOrderType?.type === OrderType.Type.FOODSPOT && !isFoodspotOpen) {
                info = resources.getString("closed")
            }

            val pickupTimeSelected = isPickupTimeSelected()
            var pickupDateInfo = ""
            // A pickup date on the same day is shown as "today" with a short date. Other days are
            // shown in full, shifted to the venue's timezone offset.
            if (pickupTimeSelected) {
                pickupDateInfo =
                    if (DateUtils.compareDates(
                            coreModule.pickupTimeSelected.date,
                            Calendar.getInstance().time
                        )
                    ) {
                        resources.getString(
                            "today_date", StringResourceParameter(
                                "date",
                                DateUtils.dateToDateInAdvanceShortString(coreModule.pickupTimeSelected.date)
                            )
                        )
                    } else {
                        DateUtils.dateToDateInAdvanceString(
                            DateUtils.getDateWithTimezone(
                                coreModule.currentVenue.timezone.offset,
                                coreModule.pickupTimeSelected.date
                            )
                        )
                    }
            }

            var orderingAdvanceDateInfo = ""
            if (isDateSelected) {
                orderingAdvanceDateInfo =
                    if (DateUtils.compareDates(
                            coreModule.orderingAdvanceDate,
                            Calendar.getInstance().time
                        )
                    ) {
                        resources.getString(
                            "today_date", StringResourceParameter(
                                "date",
                                DateUtils.dateToDateInAdvanceShortString(
                                    coreModule.orderingAdvanceDate
                                )
                            )
                        )
                    } else {
                        DateUtils.dateToDateInAdvanceString(
                            DateUtils.getDateWithTimezone(
                                coreModule.currentVenue.timezone.offset,
                                coreModule.orderingAdvanceDate
                            )
                        )
                    }
            }

            // Dine-in shows "closed" only when the venue is closed but will open or allows advance
            // ordering. Otherwise it shows no info. prepareInfoValue turns a null into an empty
            // string.
            if (type === OrderType.Type.DINEIN) {
                info = if (!currentVenue!!.isOpen &&
                    (currentVenue.isWillOpen || currentVenue.isAvailableOrderingInAdvance)
                ) {
                    resources.getString("closed")
                } else {
                    null
                }
            } else {
                // Other types prefer the advance date. They show the pickup date only when one is
                // picked and the venue is open, and otherwise keep the default info.
                info =
                    if (isDateSelected) orderingAdvanceDateInfo else if ((isPickupTimeSelected())
                        && (currentVenue != null && currentVenue.isOpen)
                    ) pickupDateInfo else info

            }
            this.info = info

            currentOrderType?.run {
                data.type = this.type
                // The deep-link type is used for one card only. Later cards follow coreModule's
                // order type.
                orderTypeDeeplink = null

                when (this.type) {
                    OrderType.Type.DINEIN -> setupWithDineIn(data)
                    OrderType.Type.FOODSPOT -> setupWithFoodspot(data, this)
                    OrderType.Type.TAKEOUT -> setupWithTakeout(data, this)
                    OrderType.Type.DINEIN_QS -> setupWithDineInQS(data, this)
                    OrderType.Type.CURBSIDE -> setupWithCurbside(data, this)
                    OrderType.Type.DELIVERY -> setupWithDelivery(data, this)
                    else -> {
                    }
                }
                data.link = resources.getString("change")
                _configureOrderTypeUpdate.postValue(data)
            }
        }
    }

    /**
     * With a current area, it looks up the table number, stores the result on coreModule as the
     * current singular point, and returns it. Without an area, it returns the stored point
     * unchanged.
     */
    private fun getCurrentSingularPoint(tableNumber: String): Int {
        var singularPointId: Int

        coreModule.currentArea?.let {
            singularPointId = it.getSingularPointByNumber(tableNumber)
            coreModule.setCurrentSingularPoint(singularPointId)
        } ?: kotlin.run {
            singularPointId = coreModule.currentSingularPoint
        }

        return singularPointId
    }

    /**
     * Describes the dine-in card. It asks for a place number when no point is set, there is no
     * area, or the point has no table. Otherwise it shows the location type name followed by the
     * table number. When the order is scheduled for later and the venue allows advance ordering or
     * will open, "date not set" replaces that text.
     */
    private fun setupWithDineIn(configureOrderType: ConfigureOrderType) {
        val singularPointId =
            tableNumber?.let { getCurrentSingularPoint(it) } ?: coreModule.currentSingularPoint

        val properties = coreModule.currentArea?.properties
        val dateNotSet = resources.getString("date_not_set")

        val description = if (singularPointId == 0 || coreModule.currentArea == null ||
            coreModule.currentArea.getTableBySingularPointId(singularPointId.toLong()) == null
        ) {
            resources.getString(
                "add_place_number", StringResourceParameter(
                    "place", LocationTypeEnum.getLocationType(
                        properties
                    ).getName().lowercase(Locale.getDefault())
                )
            )
        } else {
            String.format(
                LocationTypeEnum.getLocationType(properties).getName() + " %s",
                coreModule.currentArea.getTableBySingularPointId(singularPointId.toLong())?.number
            )
        }

        configureOrderType.apply {
            title = OrderTypeEnum.DINE_IN.getName()
            this.description = if (isOrderScheduledForLater && (coreModule.currentVenue.isAvailableOrderingInAdvance
                        || coreModule.currentVenue.isWillOpen)
            ) {
                dateNotSet
            } else {
                description
            }
            orderTypeEnum = OrderTypeEnum.DINE_IN
            iconAttrRes = R.attr.iconLargeDineIn
            iconUrl = "dinein"
        }
    }

    /**
     * Quick-service description: "date not set" when scheduled for later. It shows the formatted
     * pickup slot when one is picked and coreModule has pickup times, and "closed" otherwise.
     */
    private fun setupWithDineInQS(configureOrderType: ConfigureOrderType, orderType: OrderType) {
        configureOrderType.apply {
            title = OrderTypeEnum.DINEIN_QS.getName()
            this.orderTypeEnum = OrderTypeEnum.DINEIN_QS

            val description: String = if (isOrderScheduledForLater) {
                resources.getString("date_not_set")
            } else if (coreModule.pickupTimeSelected != null) {
                if (!CollectionUtils.isEmpty(coreModule.pickupTimes)) {
                    OrderTypeUtil.getOrderTypeDescription(
                        coreModule, orderType, coreModule.pickupTimeSelected
                    )
                } else {
                    resources.getString("closed")
                }
            } else {
                resources.getString("closed")
            }

            this.description = description
            iconAttrRes = R.attr.iconLargeDineIn
            iconUrl = "dinein"
        }
    }

    /**
     * Follows the same description rules as quick service, with the takeout title and icon.
     */
    private fun setupWithTakeout(configureOrderType: ConfigureOrderType, orderType: OrderType) {
        configureOrderType.apply {
            title = OrderTypeEnum.TAKEOUT.getName()
            this.orderTypeEnum = OrderTypeEnum.TAKEOUT

            val pickupTimeDescription: String = if (isOrderScheduledForLater) {
                resources.getString("date_not_set")
            } else {
                if (coreModule.pickupTimeSelected != null) {
                    if (!CollectionUtils.isEmpty(coreModule.pickupTimes)) {
                        OrderTypeUtil.getOrderTypeDescription(
                            coreModule,
                            orderType,
                            coreModule.pickupTimeSelected
                        )
                    } else resources.getString("closed")
                } else {
                    resources.getString("closed")
                }
            }

            this.description = pickupTimeDescription
            iconAttrRes = R.attr.iconLargeTakeout
            iconUrl = "takeout"
        }
    }

    /**
     * When the delivery venue can neither deliver now nor later and there is no advance ordering,
     * it hides the card row and returns early, leaving the title and description unset. The caller
     * still posts the card. Otherwise the title is the address and place on one line, and the
     * delivery selection takes the pickup selection's ASAP flag. The description is "date not set"
     * when an advance date is still needed, and the formatted delivery time otherwise.
     */
    private fun setupWithDelivery(configureOrderType: ConfigureOrderType, orderType: OrderType) {
        val deliveryVenue = coreModule.deliveryVenue
        with(configureOrderType) {
            iconAttrRes = R.attr.iconLargeDelivery
            iconUrl = "delivery"
            if (deliveryVenue != null) {
                if (!deliveryVenue.isDeliverNowOrWillDeliver &&
                    !coreModule.currentVenue.isAvailableOrderingInAdvance
                ) {
                    _configureOrderTypeVisibility.postValue(false)
                    return
                }
            }
            handleOrderTypeVisibility()
            val deliveryAddress = coreModule.customerDeliveryAddress

            title ="${deliveryAddress?.formattedAddress ?: ""}, ${deliveryAddress?.place ?: ""}"
            titleMaxLines = 1

            val pickupTimeSelected = coreModule.pickupTimeSelected
            pickupTimeSelected?.let {
                val deliveryTimeSelectedIsASAP = pickupTimeSelected.isASAP
                coreModule.selectedDeliveryTime?.let {
                    coreModule.selectedDeliveryTime.isASAP = deliveryTimeSelectedIsASAP
                }
            }

            val pickupTimeDescription: String = if (isOrderScheduledForLater) {
                resources.getString("date_not_set")
            } else if (coreModule.currentDeliveryVenue != null && !coreModule.currentDeliveryVenue.isDeliverNowOrWillDeliver &&
                coreModule.currentDeliveryVenue.venue.isAvailableOrderingInAdvance && coreModule.orderingAdvanceDate == null
            ) {
                resources.getString("date_not_set")
            } else if (coreModule.currentDeliveryVenue == null && coreModule.currentVenue.isAvailableOrderingInAdvance &&
                coreModule.orderingAdvanceDate == null
            ) {
                resources.getString("date_not_set")
            } else {
                OrderTypeUtil.getOrderTypeDescription(
                    coreModule, orderType, coreModule.selectedDeliveryTime
                )
            }
            description = pickupTimeDescription
        }
    }

    /**
     * Returns early, with an empty title, when the foodspot is closed and the venue has no advance
     * ordering. Otherwise it shows the foodspot name. It shows "date not set" when an advance date
     * is missing for a closed foodspot at an open venue, and the formatted selected time
     * otherwise.
     */
    private fun setupWithFoodspot(configureOrderType: ConfigureOrderType, orderType: OrderType) {
        configureOrderType.apply {
            iconAttrRes = R.attr.iconLargeFoodspot
            iconUrl = "foodspot"

            if (!isFoodspotOpen &&
                !coreModule.currentVenue.isAvailableOrderingInAdvance
            ) {
                return
            }
            handleOrderTypeVisibility()
            val foodspot = coreModule.currentFoodspot

            title = foodspot?.name ?: ""
            titleMaxLines = 1
            val pickupTimeSelected = coreModule.pickupTimeSelected
            pickupTimeSelected?.let {
                val deliveryTimeSelectedIsASAP = pickupTimeSelected.isASAP
                // Only applied when a delivery time is set.
                coreModule.selectedDeliveryTime?.let {
                    coreModule.selectedDeliveryTime.isASAP = deliveryTimeSelectedIsASAP
                }
            }

            val pickupTimeDescription: String = if (isOrderScheduledForLater) {
                resources.getString("date_not_set")
            } else if (coreModule.currentVenue.isOpen &&
                coreModule.currentVenue.isAvailableOrderingInAdvance &&
                coreModule.orderingAdvanceDate == null && !coreModule.isFoodspotOpen
            ) {
                resources.getString("date_not_set")
            } else {
                OrderTypeUtil.getOrderTypeDescription(
                    coreModule, orderType, coreModule.selectedDeliveryTime
                )
            }
            description = pickupTimeDescription
        }
    }

    /**
     * Follows the same description rules as takeout and quick service, with the curbside title and
     * icon.
     */
    private fun setupWithCurbside(configureOrderType: ConfigureOrderType, orderType: OrderType) {
        configureOrderType.apply {
            title = OrderTypeEnum.CURBSIDE.getName()
            configureOrderType.orderTypeEnum = OrderTypeEnum.CURBSIDE

            val pickupTimeDescription: String = if (isOrderScheduledForLater) {
                resources.getString("date_not_set")
            } else {
                if (coreModule.pickupTimeSelected != null) {
                    if (!CollectionUtils.isEmpty(coreModule.pickupTimes)) {
                        OrderTypeUtil.getOrderTypeDescription(
                            coreModule, orderType, coreModule.pickupTimeSelected
                        )
                    } else resources.getString("closed")
                } else {
                    resources.getString("closed")
                }
            }

            description = pickupTimeDescription
            iconAttrRes = R.attr.iconCurbside
            iconUrl = "curbside"
        }
    }

    /**
     * True when the venue is closed and no advance ordering date has been chosen yet. A missing
     * venue gives false.
     */
    private val isOrderScheduledForLater: Boolean
        get() {
            return (coreModule.currentVenue != null
                    && !coreModule.currentVenue.isOpen
                    && coreModule.orderingAdvanceDate == null)
        }

    /**
     * Fills in a missing info text. Dine-in gets an empty string and other types get "closed",
     * matching how updateOrderTypeCard leaves dine-in info null on purpose.
     */
    fun prepareInfoValue(data: ConfigureOrderType): String {
        return if (data.type === OrderType.Type.DINEIN) {
            data.info ?: ""
        } else {
            data.info ?: resources.getString("closed")
        }
    }

    /**
     * Only acts on a real restore. It takes the venue id from coreModule or the saved state and
     * marks the state as restored for onVenueResponse.
     */
    fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            venueId = getVenueId(savedInstanceState, null)
            updateHeaderUI(venueId)
            isRestored = true
        }
    }

    /**
     * The venue id comes from, in order: a deep-link id (narrowed from Long to Int), the
     * reordering id, coreModule's current venue, and the saved state. The last resort is -1.
     * Bundle.getInt returns 0 for a missing reordering key, so -1 only results there when args is
     * null. Every call also resets isFromDeeplink.
     */
    private fun getVenueId(savedInstanceState: Bundle?, args: Bundle?): Int {
        val venueIdByDeeplink = args?.getLong("deeplink_venue_id", -1L)
        isFromDeeplink = venueIdByDeeplink != null && venueIdByDeeplink != -1L

        val venueId: Int

        if (venueIdByDeeplink != null && venueIdByDeeplink != -1L) {
            venueId = venueIdByDeeplink.toInt()
        } else {
            if (isReordering) {
                venueId = args?.getInt("bundle_initial_venue_id_reordering") ?: -1
            } else {
                venueId = coreModule.currentVenue?.id ?: onRestoreVenueId(savedInstanceState)
            }
        }

        return venueId
    }

    /**
     * Hides the header and discount row while a venue is being loaded. onVenueResponse shows the
     * header again.
     */
    private fun updateHeaderUI(venueId: Int) {
        if (venueId != -1) {
            _discountVisibility.postValue(false)
            _headerVisibility.postValue(false)
        }
    }

    /**
     * Reads the venue id from saved state through PersistenceHelper. Without saved state it
     * returns -1.
     */
    private fun onRestoreVenueId(savedInstanceState: Bundle?): Int {
        return savedInstanceState?.let {
            PersistenceHelper.getInstance().getRestoredVenueIdData(savedInstanceState)
        } ?: -1
    }

    /**
     * Shared refresh step. It does nothing until the menu and at least one time source are done.
     * It then updates the card and processes the incoming discount once: dialogs for another
     * discount already in the cart, active discount cards or ordering disabled. Order-level
     * discounts go straight into the cart. Item-level ones open the adding screen unless already
     * in the cart or delivery cannot happen now.
     */
    fun updateUI() {
        // When venue.contains(DINEIN_QS, TAKEOUT) is true, the flag keeps its value. Otherwise it
        // becomes true, so venues without those pickup types do not wait for pickup times.
        pickupTimesFinished= !(venue?.contains(OrderType.Type.DINEIN_QS, OrderType.Type.TAKEOUT) == true &&
            !pickupTimesFinished)
        if (menuFinished &&
            (pickupTimesFinished || deliveryTimesFinished || foodspotTimesFinished)
        ) {
            handleOrderTypeVisibility()
            updateOrderTypeCard(ConfigureOrderType())
            discount?.run {
                if (discountAlreadyInCart(this)) {
                    _showDialog.postValue(
                        DialogData(
                            resources.getString("reward_already_added_dialog_title"),
                            resources.getString("offer_or_reward_already_added_dialog_message")
                        )
                    )
                } else if (coreModule.hasDiscountCards()) {
                    _showDialog.postValue(
                        DialogData(
                            resources.getString("cards_active_modal_title"),
                            resources.getString("cards_active_modal_description")
                        )
                    )
                } else if (coreModule.currentVenue.isOrderingDisabled) {
                    _showDialog.postValue(
                        DialogData(
                            resources.getString("temporarily_unavailable"),
                            resources.getString("temporarily_unavailable_alert_order_message")
                        )
                    )
                } else if (this.reductionLevel == ReductionLevel.ORDER_LEVEL) {
                    coreModule.addToCart(DiscountItem().initiateDiscountItem(this))
                    handleAddDiscount()
                } else {
                    if (shouldStartOnGoToDiscountAddingScreen(isVenueDeliveryNow) && !sameDiscount(
                            this@run
                        )
                    ) {
                        _toDiscountAddingScreen.postValue(this)
                    }
                }
            }
            // Only re-enables the row when no discount was pending on this pass. A pending
            // discount keeps it disabled while its dialog or screen is open.
            if (discount == null && menuFinished) {
                _discountClickable.postValue(true)
            }
            discount = null
            updateOrderButton()
        }
    }

    /**
     * Null outside delivery orders or without a matching delivery venue. Otherwise true when the
     * venue delivers now or will deliver.
     */
    private val isVenueDeliveryNow: Boolean?
        private get() {
            val deliveryVenue = getDeliveryVenue()
            return if (deliveryVenue != null && coreModule.currentOrderType != null &&
                coreModule.currentOrderType!!.type == OrderType.Type.DELIVERY
            ) {
                deliveryVenue.isDeliverNowOrWillDeliver
            } else null
        }

    /**
     * Needs a pending discount and checks the cart for an item built fresh from it, so the match
     * depends on DiscountItem's equals. A null delivery flag (not a delivery order) counts as
     * allowed.
     */
    private fun shouldStartOnGoToDiscountAddingScreen(isVenueDeliveryNow: Boolean?): Boolean {
        return (discount != null) &&
                !coreModule.cart.contains(DiscountItem().initiateDiscountItem(discount!!)) &&
                (isVenueDeliveryNow == null || isVenueDeliveryNow)
    }

    /**
     * True when the cart holds a discount with a different id. Example: cart discount 4 and
     * incoming discount 7 give true. Incoming discount 4 gives false, and sameDiscount then
     * returns true.
     */
    fun discountAlreadyInCart(discount: Discount): Boolean {
        return coreModule.cart?.any { it is DiscountItem && discount.id != it.id } == true
    }

    fun sameDiscount(discount: Discount): Boolean {
        return coreModule.cart?.any { it is DiscountItem && discount.id == it.id } == true
    }

    /**
     * Only delivery orders can count as empty. They do when no delivery venue is selected or the
     * venue list is empty.
     */
    private val isEmptyVenueListForDeliveryAddress: Boolean
        get() {
            if (coreModule.currentOrderType?.type == OrderType.Type.DELIVERY) {
                return coreModule.deliveryVenue == null || CollectionUtils.isEmpty(coreModule.deliveryVenues)
            }
            return false
        }

    /**
     * For delivery orders with no venues, it queries every saved address. The close check runs in
     * the response for the last index and sees only responses that arrived before it. If none
     * reported venues, the menu screen closes.
     */
    private fun fillTempVenues() {
        if (isEmptyVenueListForDeliveryAddress) {
            var isAnyData = false
            val customerDeliveryAddresses = coreModule.customerDeliveryAddresses
            customerDeliveryAddresses.forEachIndexed { index, item ->
                coreModule.postDeliveryVenues(
                    item.latitude,
                    item.longitude,
                    { response ->
                        if (!CollectionUtils.isEmpty(response.deliveryVenues)) {
                            isAnyData = true
                        }
                        if (index == coreModule.customerDeliveryAddresses.lastIndex && !isAnyData) {
                            _closeMenuScreen.call()
                        }

                    }, null
                )
            }
        }
    }

    /**
     * Logs the screen view with the venue's attributes and an order type taken from the overlay
     * choice, or derived from the directory type. Dine-in is the fallback name.
     */
    private fun prefillAnalyticsParams(venue: Venue) {
        val attributesForVenue = Utils.getAnalyticsAttributesForVenue(getApplication(), venue)
        val orderType =
            OrderTypeEnum.getTypeByEnum(orderTypeFromOverlay ?: getOrderTypeFromDirectoryType(directoryType))
        attributesForVenue[Attributes.ORDER_TYPE.value(
            getApplication()
        )] = orderType?.getName() ?: OrderTypeEnum.DINE_IN.getName()
        analyticsCallback.logScreenName(getScreenName(), attributesForVenue)
    }

    /**
     * TAKEOUT, DELIVERY, CURBSIDE and FOODSPOT map to their matching order types. Every other
     * directory, including null, maps to dine-in.
     */
    private fun getOrderTypeFromDirectoryType(directoryType: DirectoryType?): OrderType.Type? {
        return when (directoryType) {
            DirectoryType.TAKEOUT -> OrderType.Type.TAKEOUT
            DirectoryType.DELIVERY -> OrderType.Type.DELIVERY
            DirectoryType.CURBSIDE -> OrderType.Type.CURBSIDE
            DirectoryType.FOODSPOT -> OrderType.Type.FOODSPOT
            else -> OrderType.Type.DINEIN
        }
    }

    /**
     * The "close_menu_to_store_finder" action closes the screen. A cancelled result checks that
     * the saved addresses still have delivery venues. The order type change is flagged before
     * onUpdateView so refreshData, called from updateOrderType, reloads the menu for the new type
     * instead of rebuilding the cache.
     */
    fun onOrderTypeSelected(resultOK: Boolean, data: Intent?, isFragmentVisible: Boolean) {
        if (resultOK && data?.action == "close_menu_to_store_finder") {
            _closeMenuScreen.call()
        } else {
            if (!resultOK) {
                fillTempVenues()
            }
            if (coreModule.currentOrderType?.type != menuData.first) {
                orderChanged = true
            }
            onUpdateView(isFragmentVisible)
            updateOrderType(data)
        }
    }

    fun onVenueInfoClick() {
        // ignore repeated clicks within 700 ms
        if (SystemClock.elapsedRealtime() - onVenueInfoLastTimeClicked < 700L) {
            return
        }
        // The time is recorded only for accepted clicks, so the 700 ms window counts from the last
        // click that opened the screen.
        onVenueInfoLastTimeClicked = SystemClock.elapsedRealtime()
        coreModule.currentVenue?.run {
            analyticsCallback.logEventData(
                EventData.Builder(com.dorrifen.menuwhite.models.analytics.type.OrderType.VIEW_STORE_INFO)
                    .addCustomAttribute(
                        Attributes.SOURCE_PAGE.value(getApplication()),
                        getApplication<Application>().getString(getScreenName())
                    )
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(getApplication()),
                        LinkLocations.NAVIGATION_INFO_BUTTON.value(getApplication())
                    )
                    .addCustomAttributes(Utils.getAnalyticsAttributesForVenue(getApplication(), this))
                    .build()
            )
            // Navigation is keyed by the current venue id. With no current venue, nothing is
            // logged or opened.
            _toVenueInfoScreen.postValue(this.id)
        }
    }

    /**
     * Placeholder rows for loading, shaped by the layout type.
     */
    private fun prepareSkeletonItems(categories: List<Category>): List<MenuAdapterItem> {
        return when (MenuHelper.MENU_LAYOUT_TYPE) {
            MenuLayoutType.V1 -> prepareSkeletonItemsV1(categories)
            MenuLayoutType.V2 -> prepareSkeletonItemsV2(categories)
        }
    }

    /**
     * Rows for loaded data, chosen by layout type. V1 builds category and subcategory rows, and V2
     * builds rows per subcategory and item with prepareSkeletonItemsV2.
     */
    private fun prepareItems(categories: List<Category>): List<MenuAdapterItem> {
        return when (MenuHelper.MENU_LAYOUT_TYPE) {
            MenuLayoutType.V1 -> prepareItemsV1(categories)
            MenuLayoutType.V2 -> prepareSkeletonItemsV2(categories)
        }
    }

    /**
     * Keeps categories with at least one available subcategory. Each one adds a header followed by
     * its displayable subcategories, each tagged with whether menuController enables it. A header
     * left without subcategories is removed again. Example: a category whose two subcategories are
     * outside serving times adds nothing. An empty MenuAdapterItem is always appended, so empty
     * input still gives one row.
     */
    private fun prepareItemsV1(categories: List<Category>): List<MenuAdapterItem> {
        val adapterResult: MutableList<MenuAdapterItem> = ArrayList()
        categories.stream()
            .filter { it.existAtLeastOneAvailableSubcategory() }
            .forEach {
                val category = MenuAdapterItem(CategoryData(it))
                adapterResult.add(category)
                var isAllSubcategoriesHidden = true
                for (subcategory in it.subcategories) {
                    if (isSubcategoryShouldBeDisplayed(subcategory)) {
                        isAllSubcategoriesHidden = false
                        val subcategoryAdapterItem = MenuAdapterItem()
                        subcategoryAdapterItem.subcategoryData = SubcategoryData(subcategory, false, menuController.isSubcategoryEnabled(subcategory.id))
                        adapterResult.add(subcategoryAdapterItem)
                    }
                }
                if (isAllSubcategoriesHidden) {
                    adapterResult.remove(category)
                }
            }
        adapterResult.add(MenuAdapterItem())
        return adapterResult
    }

    /**
     * For every subcategory of every category, adds a subcategory row and one placeholder row per
     * item and combo.
     */
    private fun prepareSkeletonItemsV2(categories: List<Category>): List<MenuAdapterItem> {
        val adapterResult: MutableList<MenuAdapterItem> = ArrayList()
        categories.forEach { category ->
            category.subcategories.forEach { subcategory ->
                adapterResult.addAll(prepareSkeletonMenuItems(subcategory))
            }
        }
        return adapterResult
    }

    /**
     * Shows at most three categories. With no categories at all, it makes three categories of
     * three empty subcategories each and stores them in menuData, so later rebuilds and the id
     * check in fetchPickupTimes see them. Example: five cached categories give three header
     * placeholders, each followed by one placeholder per subcategory.
     */
    private fun prepareSkeletonItemsV1(categories: List<Category>): List<MenuAdapterItem> {
        val adapterResult: MutableList<MenuAdapterItem> = ArrayList()

        var categories = categories.take(3)

        // If the categories list is empty, fill it with placeholder categories.
        if (categories.isEmpty()) {
            categories = List(3) { Category(subcategories = List(3) { Subcategory() }) }
            menuData = Pair(coreModule.currentOrderType?.type, categories)
        }

        categories.forEach { category ->
            adapterResult.add(MenuAdapterItem(
                categorySkeleton = true))
            category.subcategories.forEach { _ ->
                adapterResult.add(MenuAdapterItem(
                    subcategorySkeleton = true))
            }
        }

        return adapterResult
    }

    /**
     * Adds one subcategory row, then one blank Item row for each menu item and one blank combo row
     * for each combo. With no items, the range 1..0 is empty and adds nothing.
     */
    private fun prepareSkeletonMenuItems(subcategory: Subcategory): MutableList<MenuAdapterItem> {
        val items: MutableList<MenuAdapterItem> = mutableListOf()

        items.add(MenuAdapterItem().apply {
            subcategoryData = SubcategoryData(subcategory, true, true)
            }
        )

        for (index in 1..subcategory.menuItems.size) {
            items.add(MenuAdapterItem().apply {
                itemData = ItemData(Item(), "", 1, true) })
        }

        for (index in subcategory.menuComboMeals) {
            items.add(MenuAdapterItem().apply {
                itemData = ItemData(MainComboItem(), "", 1, true)
            })
        }

        return items
    }

    /**
     * A subcategory is shown only when it is within its serving times, not empty, and visible.
     */
    private fun isSubcategoryShouldBeDisplayed(item: Subcategory): Boolean {
        return ServingTimeUtil.isSubcategoryServed(item.servingTimes) && item.isNotEmpty && item.isVisible
    }

    /**
     * Compares the snapshot taken in initCartReordering with the current cart by equals. After the
     * snapshot is set to an empty list, any non-empty cart counts as changed.
     */
    val isCartChanged: Boolean
        get() = cartItems != coreModule.cart

    /**
     * Ends the reordering flow. It clears the order type, delivery venue and selected point on
     * coreModule and drops the reordering type, so later cards and order type choices ignore it.
     */
    fun clearDataInReorderingFlow() {
        coreModule.currentOrderType = null
        coreModule.currentDeliveryVenue = null
        coreModule.clearCurrentSingularPoint()
        orderTypeReordering = null
        isReordering = false
    }

    fun isReordering(): Boolean = isReordering
}
