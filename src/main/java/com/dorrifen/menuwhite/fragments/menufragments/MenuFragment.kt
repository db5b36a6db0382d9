/*
 * Shows a venue's menu screen: a collapsing header, an order-type card, a discount row, two
 * notification banners and the menu list, with nearly every decision delegated to MenuViewModel.
 * onCreate reads the directory type, discount and delivery address from the arguments and
 * initializes the view model. onCreateView styles the coordinator's toolbar and binds the views,
 * and onViewCreated attaches the LiveData observers before calling setupData. Observers turn
 * emissions into view updates, dialogs and coordinator navigation, while click listeners feed user
 * actions back to the view model or the coordinator. The footer button and the notification
 * banners share the bottom of the screen, so their margins and the list's bottom padding are
 * recomputed together after layout.
 */
package com.dorrifen.menuwhite.fragments.menufragments

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.dorrifen.menuwhite.ErrorHelper
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.WarningHelper
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.activities.ActivityStackManager
import com.dorrifen.menuwhite.activities.BaseActivity
import com.dorrifen.menuwhite.activities.PopupActivity
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.common.OnMenuItemClick
import com.dorrifen.menuwhite.common.StateData
import com.dorrifen.menuwhite.common.customization.MenuLayoutType
import com.dorrifen.menuwhite.coordinators.RootCoordinator
import com.dorrifen.menuwhite.data.ConfigureOrderType
import com.dorrifen.menuwhite.data.DefaultHeadingData
import com.dorrifen.menuwhite.data.DiscountInfo
import com.dorrifen.menuwhite.flows.PopupFlow
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.fragments.orderfragments.VenueInfoFragment
import com.dorrifen.menuwhite.modelenums.TabType
import com.dorrifen.menuwhite.models.analytics.EventData
import com.dorrifen.menuwhite.models.analytics.LinkLocations
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes
import com.dorrifen.menuwhite.models.analytics.type.OrderType
import com.dorrifen.menuwhite.models.loyalty.CreditsToBeUsed
import com.dorrifen.menuwhite.repositories.MenuRepository
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.AlertDialogUtils
import com.dorrifen.menuwhite.utils.DrawablesUtil
import com.dorrifen.menuwhite.utils.MenuHelper
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.menu.MenuV2ViewModel
import com.dorrifen.menuwhite.viewmodels.menu.MenuV2ViewModelFactory
import com.dorrifen.menuwhite.viewmodels.menu.MenuViewModel
import com.dorrifen.menuwhite.viewmodels.menu.MenuViewModelFactory
import com.dorrifen.menuwhite.views.MenuProgressBar
import com.dorrifen.menuwhite.views.menu.MenuLayout
import com.dorrifen.menuwhite.views.menu.MenuLayoutV1View
import com.dorrifen.menuwhite.views.menu.MenuLayoutV2View
import com.dorrifen.menuwhite.views.molecules.configure.ConfigureView
import com.dorrifen.menuwhite.views.molecules.discount.ConvertToCurrencySectionView
import com.dorrifen.menuwhite.views.molecules.discount.DiscountConditionSectionView
import com.dorrifen.menuwhite.views.molecules.headingviews.DefaultHeadingView
import com.dorrifen.menuwhite.views.molecules.notification.NotificationItemView
import com.dorrifen.menuwhite.views.molecules.notification.NotificationLinkView
import com.dorrifen.menuwhite.views.molecules.selectviews.IconSelectView
import com.dorrifen.sdk.brandresources.BrandResourceManager
import com.dorrifen.sdk.models.DeliveryAddress
import com.dorrifen.sdk.models.DirectoryType
import com.dorrifen.sdk.models.Discount
import com.dorrifen.sdk.models.DiscountType
import com.dorrifen.sdk.models.ProgramType
import com.dorrifen.sdk.models.Subcategory
import com.dorrifen.sdk.models.items.DiscountItem
import com.dorrifen.sdk.models.items.ItemInterface
import com.dorrifen.sdk.modules.PunchLoyaltyModule

import kotlin.math.absoluteValue

/**
 * Registers itself with the host BaseActivity in onAttach, so deep links reach updateOrderUI,
 * which refreshes the view model and hands it the order type and table number.
 */
class MenuFragment : MenuBaseFragment(), BaseActivity.DeepLinkCallback {

    /**
     * Created in onCreate; every observer, launcher callback and click listener below reads it, so
     * none of them may run before onCreate.
     */
    private lateinit var menuViewModel: MenuViewModel

    /**
     * Bound in initViews from fragment_menu; touching any of these before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var restaurantDescription: DefaultHeadingView
    private lateinit var recyclerView: RecyclerView
    private lateinit var configureOrderType: ConfigureView
    private lateinit var addDiscountView: IconSelectView
    private lateinit var screenProgressBar: MenuProgressBar
    private lateinit var notificationView: NotificationItemView
    private lateinit var notificationLinkView: NotificationLinkView
    /**
     * Assigned in initMenuContainer to the V1 or V2 implementation chosen by
     * MenuHelper.MENU_LAYOUT_TYPE; initAdapter, refresh, validation and onDestroyView all go
     * through this interface.
     */
    private lateinit var menuLayout: MenuLayout
    private lateinit var appBarLayout: AppBarLayout

    /**
     * Registered while the fragment is constructed, as the Activity Result API requires. The
     * order-type, delivery and foodspot selection screens all report back here with a success
     * flag, the returned intent and the current visibility.
     */
    private val orderTypeScreenLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        menuViewModel.onOrderTypeSelected(result.resultCode == RESULT_OK, result.data, isFragmentVisible)
    }

    /**
     * A language change is acted on only for RESULT_OK with a non-null "language_result" extra;
     * the header is then refetched starting from empty DefaultHeadingData, while a cancel or a
     * missing extra leaves the header as it is.
     */
    private val languageSelectionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            if (result.data?.getStringExtra("language_result") != null) menuViewModel.fetchVenueInfo(DefaultHeadingData())
        }
    }

    /**
     * Has an empty callback and is handed out by getResultLauncher, so screens started through it
     * report no result to this fragment.
     */
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }

    /**
     * The cast throws ClassCastException if the host is not a BaseActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as BaseActivity).setDeepLinkCallback(this)
    }

    /**
     * This string resource is also sent as the SOURCE_PAGE attribute in every analytics event
     * logged below.
     */
    override fun getScreenName(): Int {
        return R.string.analytics_menu
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Absent key gives null; a present key with a null value falls back to DINE_IN; an unknown
        // name makes valueOf throw IllegalArgumentException.
        val directoryType = arguments?.let { bundle ->
            if (bundle.containsKey("bundle_directory_type"))
                DirectoryType.valueOf(bundle.getString("bundle_directory_type")
                    ?: DirectoryType.DINE_IN.name) else null
        }
        // From API 33 the typed getParcelable is used; older versions use the untyped call plus a
        // safe cast, so a wrong type yields null. With no arguments all three values are null.
        val discount = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable("bundle_discount_object", Discount::class.java)
            else
                bundle.getParcelable("bundle_discount_object") as? Discount
        }
        val deliveryAddress = arguments?.let { bundle ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable("bundle_delivery_address", DeliveryAddress::class.java)
            else
                bundle.getParcelable("bundle_delivery_address") as? DeliveryAddress
        }
        val app = requireActivity().application
        // The repository and controller share coreModule; the V2 layout builds its own instances
        // in initMenuContainer.
        val menuRepository = MenuRepository(coreModule)
        val menuController = MenuController(coreModule)
        val factory = MenuViewModelFactory(app, menuRepository, coreModule, menuController)
        // Scoped to this fragment, so the model outlives configuration changes and the factory
        // only matters on first creation, yet init runs on every onCreate, including re-creation
        // with the retained model.
        menuViewModel = ViewModelProvider(this, factory)[MenuViewModel::class.java]
        menuViewModel.init(directoryType, discount, deliveryAddress)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Background colours come from ResourceManager; the info icon's click goes to
        // onVenueInfoClick until iconInfoVenueVisibility replaces or clears it.
        orderCoordinator.setStatusbarColor(ResourceManager.getBackgroundDefault(context))
        orderCoordinator.setActionbarColor(ResourceManager.getBackgroundDefault(context))
        orderCoordinator.setActionbarIconRight(
            DrawablesUtil.iconInfoResId(context),
            brandResourceManager.getAsset(context, "info")
        ) { menuViewModel.onVenueInfoClick() }
        orderCoordinator.setToolbarDividerVisibility(View.INVISIBLE)

        // The view is inflated without attaching to the container, as the fragment manager adds it
        // itself.
        val fragmentView = inflater.inflate(R.layout.fragment_menu, container, false)
        return initViews(fragmentView)
    }

    /**
     * Observers are attached before setupData, so whatever state setup produces is delivered to
     * views that are already bound. All use viewLifecycleOwner, so they stop when the view is
     * destroyed and are attached afresh on each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        observeMenuChanges()
        observeDiscountChanges()
        observeDialogMessages()
        observeOrderTypeChanges()
        observeDeliveryChanges()
        observeNotificationChanges()
        observeFooterButton()
        observeVenueChanges()
        observePickupTimesChanges()
        observeOtherChanges()
        observeCloseScreen()
        observeConvertToCurrency()
        menuViewModel.setupData(savedInstanceState, arguments)
        // Adds the host activity under "order_stack" and then calls finishPreviousActivities with
        // it, each time a view is created.
        ActivityStackManager.get().run {
            add("order_stack", activity)
            finishPreviousActivities(activity)
        }
    }

    /**
     * Passes the restored bundle on to the view model after the views have restored their own
     * state.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        menuViewModel.onViewStateRestored(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        menuViewModel.onResume()
    }

    /**
     * Passes the current visibility, which the view model also receives on order-type results and
     * menu load.
     */
    override fun onUpdateView() {
        super.onUpdateView()
        menuViewModel.onUpdateView(isFragmentVisible)
    }

    /**
     * The footer is hidden before super.onDestroyView while notificationView is still bound, since
     * setOrderButtonVisible also repositions that banner; the menu layout is released afterwards.
     */
    override fun onDestroyView() {
        setOrderButtonVisible(false)
        super.onDestroyView()
        menuLayout.onDestroy()
    }

    /**
     * Reordering data is cleared only when the fragment itself is destroyed, not on view
     * destruction, so it survives a view rebuild.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (menuViewModel.isReordering()) menuViewModel.clearDataInReorderingFlow()
    }

    private fun initViews(fragmentView: View): View {
        recyclerView = fragmentView.findViewById(R.id.menu_recycler)
        restaurantDescription = fragmentView.findViewById(R.id.restaurant_description)
        configureOrderType = fragmentView.findViewById(R.id.configure_order_type)
        notificationView = fragmentView.findViewById(R.id.notification_view)
        notificationLinkView = fragmentView.findViewById(R.id.notification_link_view)
        screenProgressBar = fragmentView.findViewById(R.id.screen_progress_bar)
        addDiscountView = fragmentView.findViewById(R.id.view_add_discount_menu)
        appBarLayout = fragmentView.findViewById(R.id.appbar)
        // verticalOffset is 0 when the bar is expanded and negative while it collapses. With
        // titleBottom 120, an offset of -130 gives 130 >= 120, so the toolbar shows the venue
        // title; -50 gives an empty title. A fragment that is not visible leaves the coordinator's
        // toolbar title untouched.
        appBarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            if (isFragmentVisible) {
                val appBarTitleVisibilityOffset = verticalOffset.absoluteValue
                val title = if (appBarTitleVisibilityOffset >= restaurantDescription.titleBottom) {
                    restaurantDescription.title
                } else {
                    ""
                }
                orderCoordinator.setToolbarTitle(title)
            }
        }

        // The discount row starts hidden; only the discountVisibility observer shows it again.
        with(addDiscountView) {
            this.visibility = View.GONE
            this.setContentDescription(AccessibilityHandler.get().callback.menuDiscountCell)
            this.setTitleContentDescription(AccessibilityHandler.get().callback.menuDiscountTitle)
            this.setDescriptionContentDescription(AccessibilityHandler.get().callback.menuDiscountDescription)
            this.background = ResourceManager.getBackgroundDefaultToColorPressed(this@MenuFragment.context)
        }

        // Replaces the layout params from XML with LinearLayout params, which assumes a
        // LinearLayout parent, and takes top and bottom margins from R.dimen.minus_margin_8.
        configureOrderType.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            setMargins(0, requireContext().resources.getDimensionPixelSize(R.dimen.minus_margin_8), 0, requireContext().resources.getDimensionPixelSize(R.dimen.minus_margin_8))
        }
        with(configureOrderType) {
            this.visibility = View.GONE
            // Default click opens order-type selection; updateConfigureOrderType swaps in the
            // delivery or foodspot listener for those types.
            this.setOnClickListener(onConfigureOrderTypeClickListener)
            this.setContentDescription(AccessibilityHandler.get().callback.menuOrderTypeCell)
            this.setTitleContentDescription(AccessibilityHandler.get().callback.menuOrderTypeName)
            this.setDescriptionContentDescription(AccessibilityHandler.get().callback.menuOrderTypeInfoLabel)
        }

        with(restaurantDescription) {
            setDividerStyle(1)
            this.visibility = View.GONE
            this.setTitleContentDescription(AccessibilityHandler.get().callback.menuVenueName)
            this.setDescriptionContentDescription(AccessibilityHandler.get().callback.menuVenueDescription)
            this.setLinkContentDescription(AccessibilityHandler.get().callback.menuVenueTranslation)
            this.setInfoContentDescription(AccessibilityHandler.get().callback.menuVenueDeliveryFee)
        }
        // The header area and the menu area get separate background colours from ResourceManager.
        fragmentView.findViewById<View>(R.id.restaurant_layout)
            .setBackgroundColor(ResourceManager.getBackgroundDefault(context))
        fragmentView.findViewById<View>(R.id.menu_layout)
            .setBackgroundColor(ResourceManager.getBackgroundPoop(context))

        // Must run after recyclerView and appBarLayout are bound, because both are passed into the
        // layout implementations.
        initMenuContainer(MenuHelper.MENU_LAYOUT_TYPE)

        return fragmentView
    }

    private fun menuLoaded() {
        menuViewModel.onMenuLoaded(isFragmentVisible)
    }

    private fun initAdapter(menuAdapterData: List<MenuAdapterItem>) {
        menuLayout.initData(menuAdapterData)
    }

    private fun observeMenuChanges() {
        // Only the ERROR status is handled here; successful menu data arrives through menuLoaded
        // and initMenuItems.
        menuViewModel.currentMenu.observe(viewLifecycleOwner) { menuData ->
            if (menuData.status == StateData.DataStatus.ERROR) onMenuLoadError()
        }
        menuViewModel.menuLoaded.observe(viewLifecycleOwner) { menuLoaded() }
        menuViewModel.initMenuItems.observe(viewLifecycleOwner) { initAdapter(it) }
        // Skeleton state ignores the emitted value and initializes the layout with an empty list.
        menuViewModel.showSkeletonData.observe(viewLifecycleOwner) { initAdapter(emptyList()) }
        menuViewModel.refreshMenuItems.observe(viewLifecycleOwner) { menuLayout.refreshMenuItems(it) }
        // Dropping the adapter empties the list without touching menuLayout's own state.
        menuViewModel.clearMenuItems.observe(viewLifecycleOwner) { recyclerView.adapter = null }
        // The emitted statuses go to the layout, which checks menu items against time.
        menuViewModel.validateMenuItems.observe(viewLifecycleOwner) { menuItemsStatuses ->
            menuLayout.validateMenuItemsByTime(menuItemsStatuses)
        }
    }

    private fun observeDiscountChanges() {
        // Reward and offer removal dialogs differ only in title; both route confirm and cancel to
        // the same view-model calls.
        menuViewModel.showRemoveRewardDialog.observe(viewLifecycleOwner) {
            AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(
                activity,
                getString("remove_reward"),
                null,
                getString("remove"),
                getString("cancel"),
                { menuViewModel.removeDiscountConfirm() },
                { menuViewModel.removeDiscountDiscard() }
            )
        }
        menuViewModel.showRemoveOfferDialog.observe(viewLifecycleOwner) {
            AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(
                activity,
                getString("remove_offer"),
                null,
                getString("remove"),
                getString("cancel"),
                { menuViewModel.removeDiscountConfirm() },
                { menuViewModel.removeDiscountDiscard() }
            )
        }
        // Confirming removes credits only when the loyalty module is a PunchLoyaltyModule; with
        // any other module, and on cancel, nothing happens.
        menuViewModel.showRemoveCreditsDialog.observe(viewLifecycleOwner) {
            AlertDialogUtils.TWO_BUTTONS.showAlertDialogTwo(
                activity,
                getString("remove_credits_dialog_title"),
                getString("remove_credits_dialog_desc"),
                getString("remove"),
                getString("cancel"),
                {
                    if (coreModule.loyaltyModule is PunchLoyaltyModule) {
                        menuViewModel.removeCredit()
                    }
                },
                {}
            )
        }
        // Only this observer, prepareFetchingDeliveryVenues and initViews change the row's
        // visibility.
        menuViewModel.discountVisibility.observe(viewLifecycleOwner) { isVisible ->
            addDiscountView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        menuViewModel.discountClickable.observe(viewLifecycleOwner) { isClickable -> addDiscountView.isClickable = isClickable }
        menuViewModel.discountViewInfo.observe(viewLifecycleOwner) { updateDiscountView(it) }
        // addDiscount and addCredit both start PopupActivity with ADD_DISCOUNT_FLOW attached to
        // the intent.
        menuViewModel.addDiscount.observe(viewLifecycleOwner) {
            Intent(activity, PopupActivity::class.java).apply {
                PopupFlow.ADD_DISCOUNT_FLOW.attachTo(this)
                startActivity(this)
            }
        }
        menuViewModel.addCredit.observe(viewLifecycleOwner) {
            Intent(activity, PopupActivity::class.java).apply {
                PopupFlow.ADD_DISCOUNT_FLOW.attachTo(this)
                startActivity(this)
            }
        }
        // Hiding wins over setup. A null item that should not be hidden, which happens under
        // CONVERT_TO_CURRENCY, leaves the row as it is.
        menuViewModel.discountConditionsUpdate.observe(viewLifecycleOwner) { cartItem ->
            if (shouldHideDiscountConditionView(cartItem)) removeDiscountConditionView()
            else if (cartItem != null) setupDiscountConditionView(cartItem)
        }
        menuViewModel.toDiscountAddingScreen.observe(viewLifecycleOwner) { discount ->
            orderCoordinator.onGoToDiscountAddingScreen(discount)
        }
        menuViewModel.showDiscountDetails.observe(viewLifecycleOwner) { discountItem ->
            orderCoordinator.onGoToDiscountPreviewScreen(discountItem)
        }
        // The cast throws ClassCastException if the emitted value is not an ItemInterface; the
        // cart position is looked up by indexOf on the item.
        menuViewModel.updateDiscount.observe(viewLifecycleOwner) { itemInCart ->
            orderCoordinator.onUpdateItem(this, itemInCart as ItemInterface, coreModule.cart.indexOf(itemInCart))
        }
        // A non-null message replaces the row's additional info with the text and shows the
        // warning; null only hides the warning.
        menuViewModel.discountConditionsMessage.observe(viewLifecycleOwner) { discountMessage ->
            if (discountMessage != null) {
                addDiscountView.setAdditionalInfo(discountMessage)
                addDiscountView.showWarningMessage()
            } else addDiscountView.hideWarningMessage()
        }
    }

    /**
     * Cases: null item and a non-CONVERT_TO_CURRENCY program gives true; a non-null item, that
     * program type and a PunchLoyaltyModule gives true only when no credits are to be used; under
     * CONVERT_TO_CURRENCY, or with another module, the result is false.
     */
    private fun shouldHideDiscountConditionView(discountItem: DiscountItem?) : Boolean {
        return when {
            discountItem == null && coreModule.programType != ProgramType.CONVERT_TO_CURRENCY -> true
            coreModule.programType != ProgramType.CONVERT_TO_CURRENCY && coreModule.loyaltyModule is PunchLoyaltyModule -> {
                (coreModule.loyaltyModule as PunchLoyaltyModule).hasCreditsToBeUsed().not()
            }
            else -> false
        }
    }

    private fun observeOrderTypeChanges() {
        menuViewModel.configureOrderTypeVisibility.observe(viewLifecycleOwner) { isVisible ->
            configureOrderType.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        menuViewModel.configureOrderTypeUpdate.observe(viewLifecycleOwner) {
            updateConfigureOrderType(it)
        }
    }

    private fun observeDeliveryChanges() {
        // The host activity is finished first, then the coordinator opens delivery configuration
        // with the launcher, venue id, discount and the FROM_ORDER flow.
        menuViewModel.toDeliveryConfiguration.observe(viewLifecycleOwner) { deliveryData ->
            requireActivity().finish()
            orderCoordinator.onGoToDeliveryConfigureSelection(
                orderTypeScreenLauncher,
                this@MenuFragment,
                deliveryData.venueId,
                deliveryData.discount,
                BaseFragment.DeliveryFlow.FROM_ORDER
            )
        }
        // Hides the discount row while delivery venues are being prepared.
        menuViewModel.prepareFetchingDeliveryVenues.observe(viewLifecycleOwner) {
            addDiscountView.visibility = View.GONE
        }
    }

    private fun observeNotificationChanges() {
        // Any update of the body text also makes the banner visible.
        menuViewModel.notificationDescriptionUpdate.observe(viewLifecycleOwner) { notificationText ->
            notificationView.setNotificationBodyText(notificationText)
            notificationView.visibility = View.VISIBLE
        }
        // Styling is applied only when showNotification returns true. Both branches set the same
        // non-gradient, disclosure-icon look: one when ordering in advance, the other for a
        // delivery order that is neither delivering now nor later, at a venue that allows advance
        // ordering, before any advance date is set.
        menuViewModel.showNotification.observe(viewLifecycleOwner) { data ->
            if (data != null && notificationView.showNotification(
                    data.venue,
                    data.isVenueClosingSoon,
                    data.isDeliveringNow,
                    data.currentOrderType,
                    data.isDeliveryLater,
                    data.isFoodspotOpen,
                    data.isDisabledDeliveryPromise,
                    true
                )
            ) {
                if (data.isOrderingInAdvance) {
                    notificationView.setBackgroundGradiented(false)
                    notificationView.setNotificationIconVisibility(true)
                    notificationView.notificationIcon.setImage(
                        BrandResourceManager.get().getAsset(context, "disclosure"),
                        DrawablesUtil.iconDisclosure(context)
                    )
                } else if (
                    data.currentOrderType.type == com.dorrifen.sdk.models.OrderType.Type.DELIVERY
                    && !data.isDeliveringNow
                    && !data.isDeliveryLater
                    && data.venue.isAvailableOrderingInAdvance
                    && coreModule.orderingAdvanceDate == null
                ) {
                    notificationView.setBackgroundGradiented(false)
                    notificationView.setNotificationIconVisibility(true)
                    notificationView.notificationIcon.setImage(
                        BrandResourceManager.get().getAsset(context, "disclosure"),
                        DrawablesUtil.iconDisclosure(context)
                    )
                }

                // Shows the footer only with a non-empty cart, which also repositions the banner
                // above or away from it.
                setOrderButtonVisible(coreModule.isCartEmpty.not())
            }
        }
        // Each emission shows the link banner again and sets a new OK listener that hides only
        // this banner.
        menuViewModel.notificationLinkDescriptionUpdate.observe(viewLifecycleOwner) { notificationLinkText ->
            notificationLinkView.visibility = View.VISIBLE
            notificationLinkView.setNotificationBodyText(notificationLinkText)
            notificationLinkView.setButtonLinkText(getString("ok"))
            notificationLinkView.setOnButtonClickListener { notificationLinkView.visibility = View.GONE }
        }
    }

    private fun observeFooterButton() {
        // The title is fixed; the emitted text becomes the footer's info line.
        menuViewModel.updateFooterButton.observe(viewLifecycleOwner) { footerButtonTitle ->
            updateFooterButton(footerButtonTitle)
        }
        menuViewModel.updateFooterButtonClickListener.observe(viewLifecycleOwner) {
            updateFooterButtonClickListener()
        }
    }

    private fun observeVenueChanges() {
        menuViewModel.prepareFetchingVenue.observe(viewLifecycleOwner) { }
        menuViewModel.venueDataUpdate.observe(viewLifecycleOwner) { updateVenueInfo(it) }
        // The emitted integer is passed on to the venue-info screen unchanged, opened in the
        // ORDER_MENU state.
        menuViewModel.toVenueInfoScreen.observe(viewLifecycleOwner) { integer ->
            orderCoordinator.onGoToVenueInfoScreen(integer, VenueInfoFragment.InitialState.ORDER_MENU)
        }
    }

    private fun observePickupTimesChanges() {
        menuViewModel.updatePickTimes.observe(viewLifecycleOwner) { update(it) }
    }

    private fun observeCloseScreen() {
        // Finishes the active coordinator's activity rather than popping the fragment.
        menuViewModel.closeMenuScreen.observe(viewLifecycleOwner) { activeCoordinator.finishActivity() }
    }

    private fun observeOtherChanges() {
        menuViewModel.headerVisibility.observe(viewLifecycleOwner) {
            restaurantDescription.visibility = if (it) View.VISIBLE else View.GONE
        }
        menuViewModel.orderButtonVisibility.observe(viewLifecycleOwner) { setOrderButtonVisible(it) }
        // When hidden, the coordinator receives drawable 0, an empty asset string and a null
        // listener; when visible, the same icon and action as in onCreateView.
        menuViewModel.iconInfoVenueVisibility.observe(viewLifecycleOwner) { visible ->
            val actionbarIconDrawable = if (visible) DrawablesUtil.iconInfoResId(context) else 0
            val lottieUrl = if (visible) brandResourceManager.getAsset(context, "info") else ""
            val actionbarIconClickListener = if (visible) View.OnClickListener { menuViewModel.onVenueInfoClick() } else null
            orderCoordinator.setActionbarIconRight(actionbarIconDrawable, lottieUrl, actionbarIconClickListener)
        }
        // Warning display is left to WarningHelper for the emitted type.
        menuViewModel.showValidationWarningDialog.observe(viewLifecycleOwner) { type ->
            WarningHelper.handleError(requireActivity(), type)
        }
    }

    private fun observeDialogMessages() {
        menuViewModel.showErrorMessage.observe(viewLifecycleOwner) { showGenericErrorMessage() }
        // Restarts the directory on the ORDER tab, passed by its enum ordinal.
        menuViewModel.startNewDirectory.observe(viewLifecycleOwner) {
            RootCoordinator.getInstance(context).startDirectory(activity, TabType.ORDER.ordinal)
        }
        menuViewModel.showResponseErrorMessage.observe(viewLifecycleOwner) { error ->
            ErrorHelper.handleError(context, error)
        }
        // Both dialogs first hide the progress bar; their button finishes the active activity only
        // when isShouldPopBackStack is set, otherwise it just dismisses.
        menuViewModel.showDialog.observe(viewLifecycleOwner) { data ->
            screenProgressBar.visibility = View.GONE
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(
                context,
                data.title,
                data.message,
                if (data.isShouldPopBackStack) View.OnClickListener { getActiveCoordinator().finishActivity() } else null
            )
        }
        menuViewModel.showReorderingDialog.observe(viewLifecycleOwner) { data ->
            screenProgressBar.visibility = View.GONE
            AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(
                context,
                data.title,
                data.message,
                if (data.isShouldPopBackStack) View.OnClickListener { getActiveCoordinator().finishActivity() } else null
            )
        }
    }

    /**
     * On error the adapter is dropped but the list stays visible.
     */
    private fun onMenuLoadError() {
        recyclerView.adapter = null
        recyclerView.visibility = View.VISIBLE
    }

    /**
     * The title is always "view_order"; the info line is the value from the view model.
     */
    private fun updateFooterButton(footerButtonInfo: String) {
        orderCoordinator.setFooterButtonTitle(getString("view_order"))
        orderCoordinator.setFooterButtonInfo(footerButtonInfo)

        // Heights are read after layout, since before it they can be 0. The listener removes
        // itself on its first call, so each updateFooterButton call adjusts once.
        orderCoordinator.footerButtonView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val button = orderCoordinator.footerButtonView
                button.viewTreeObserver.removeOnGlobalLayoutListener(this)
                button.contentDescription = AccessibilityHandler.get().callback.menuViewCartButton
                val isFooterVisible = button.visibility == View.VISIBLE
                val isNotificationVisible = notificationView.isNotificationItemLayoutVisible
                // Example with footer 150px, banner 100px and margin_16 at 48px: both visible
                // gives 150 + 100 - 48 = 202px of list padding; footer only gives 150; banner only
                // gives 100; neither gives 0.
                val footerBottomPadding = when {
                    isFooterVisible && isNotificationVisible -> button.height + notificationView.height - resources.getDimensionPixelSize(
                        R.dimen.margin_16
                    )

                    isFooterVisible -> button.height
                    isNotificationVisible -> notificationView.height
                    else -> 0
                }
                setNotificationViewPosition(isFooterVisible)
                setNotificationLinkViewPosition()
                // Only the bottom padding changes, so the last menu rows can scroll clear of the
                // footer and banner.
                recyclerView.setPaddingRelative(
                    recyclerView.paddingStart,
                    recyclerView.paddingTop,
                    recyclerView.paddingEnd,
                    footerBottomPadding
                )
            }
        })
    }

    /**
     * Logs a VIEW_ORDER event with the source page and the view-order-button link location before
     * opening the order summary with the reordering flag.
     */
    private fun updateFooterButtonClickListener() {
        orderCoordinator.setFooterButtonOnClickListener {
            analyticsCallback.logEventData(
                EventData.Builder(OrderType.VIEW_ORDER)
                    .addCustomAttribute(Attributes.SOURCE_PAGE.value(requireContext()), getString(getScreenName()))
                    .addCustomAttribute(
                        Attributes.LINK_LOCATION.value(requireContext()),
                        LinkLocations.VIEW_ORDER_BUTTON.value(requireContext())
                    )
                    .build()
            )
            orderCoordinator.onGoToOrderSummary(menuViewModel.isReordering())
        }
    }

    /**
     * Footer visibility changes only while the fragment is visible, but the notification banner is
     * repositioned from the argument either way.
     */
    private fun setOrderButtonVisible(isVisible: Boolean) {
        if (isFragmentVisible) orderCoordinator.setFooterButtonVisibility(if (isVisible) View.VISIBLE else View.GONE)
        setNotificationViewPosition(isVisible)
    }

    /**
     * The activity check guards the resources lookups once the fragment is detached. With the
     * footer visible the banner loses its gradient, gets margin_12 sides and sits at footer height
     * minus margin_16; otherwise it keeps the gradient, margin_16 sides and a zero bottom margin.
     */
    private fun setNotificationViewPosition(footerButtonVisible: Boolean) {
        if (activity != null) {
            notificationView.setBackgroundGradiented(!footerButtonVisible)

            resources.getDimensionPixelSize(if (footerButtonVisible) R.dimen.margin_12 else R.dimen.margin_16)
                .let { dimen -> notificationView.setSideMargins(dimen, dimen) }

            val buttonHeight = if (footerButtonVisible) {
                orderCoordinator.footerButtonView.height - resources.getDimensionPixelSize(R.dimen.margin_16)
            } else {
                0
            }

            (notificationView.layoutParams as FrameLayout.LayoutParams).run {
                bottomMargin = buttonHeight
                notificationView.layoutParams = this
            }
        }
    }

    /**
     * The link banner sits on top of the visible footer, or margin_12 above the bottom when the
     * footer is not visible.
     */
    private fun setNotificationLinkViewPosition() {
        if (activity != null) {
            val footerButtonHeight = if (orderCoordinator.footerButtonView.visibility == View.VISIBLE) {
                orderCoordinator.footerButtonView.height
            } else {
                resources.getDimensionPixelSize(R.dimen.margin_12)
            }

            (notificationLinkView.layoutParams as FrameLayout.LayoutParams).run {
                bottomMargin = footerButtonHeight
                notificationLinkView.layoutParams = this
            }
        }
    }

    /**
     * Shared by all three order-type listeners, so every path to a configuration screen is logged
     * the same way.
     */
    private fun logConfigureOrderTypeEvent() {
        analyticsCallback.logEventData(
            EventData.Builder(OrderType.CHANGE_ORDER_CONFIGURATION)
                .addCustomAttribute(
                    Attributes.SOURCE_PAGE.value(context),
                    getString(getScreenName())
                )
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(context),
                    LinkLocations.ORDER_TYPE_CARD.value(applicationContext)
                )
                .build()
        )
    }

    /**
     * All three order-type listeners launch through orderTypeScreenLauncher, so every result ends
     * in onOrderTypeSelected.
     */
    private val onConfigureOrderTypeClickListener = View.OnClickListener {
        logConfigureOrderTypeEvent()
        orderCoordinator.onGoToOrderTypeSelection(orderTypeScreenLauncher)
    }

    /**
     * Also hides the link banner and passes the FROM_MENU flow plus the reordering flag.
     */
    private val onConfigureOrderTypeDeliveryClickListener = View.OnClickListener {
        notificationLinkView.visibility = View.GONE
        logConfigureOrderTypeEvent()
        orderCoordinator.onGoToDeliveryConfigureSelection(
            orderTypeScreenLauncher,
            BaseFragment.DeliveryFlow.FROM_MENU,
            menuViewModel.isReordering()
        )
    }

    private val onConfigureOrderTypeFoodspotClickListener = View.OnClickListener {
        logConfigureOrderTypeEvent()
        orderCoordinator.onGoToFoodspotConfigureSelection(orderTypeScreenLauncher)
    }

    /**
     * Builds a fresh condition section on each call, indented by margin_60. The instruction text
     * is the reward one for REWARD and the offer one for any other type.
     */
    private fun setupDiscountConditionView(discountItem: DiscountItem) {
        val discountConditionSectionView = DiscountConditionSectionView(context)
        discountConditionSectionView.setDiscountConditions(discountItem.discountConditions)
        discountConditionSectionView.setStartPadding(
            resources.getDimension(R.dimen.margin_60).toInt()
        )

        addDiscountView.setAdditionalInfo(
            discountConditionSectionView,
            if (discountItem.type == DiscountType.REWARD) {
                getString("reward_condition_instruction")
            } else {
                getString("offer_condition_instruction")
            }
        )
        addDiscountView.setAdditionalInfoContentDescription(AccessibilityHandler.get().callback.menuDiscountInfo)
        // update must run before isAllConditionsFulFilled is read, since the warning depends on
        // it.
        discountConditionSectionView.update()

        if (discountConditionSectionView.isAllConditionsFulFilled) {
            addDiscountView.hideWarningMessage()
        } else {
            addDiscountView.showWarningMessage()
        }
    }

    private fun removeDiscountConditionView() {
        addDiscountView.removeAdditionalInfo()
    }

    /**
     * The trailing lambda passed to showAlertDialogOne calls
     * orderCoordinator.onAreaOrMenuNotAssigned.
     */
    private fun showGenericErrorMessage() {
        AlertDialogUtils.ONE_BUTTON.showAlertDialogOne(
            context,
            getString("generic_error_title"),
            getString("generic_error_message"),
            null
        ) { orderCoordinator.onAreaOrMenuNotAssigned() }
    }

    private fun updateDiscountView(discountViewInfo: DiscountInfo) {
        addDiscountView.setTitleMaxLines(1)
        // view title
        addDiscountView.setTitle(discountViewInfo.title)
        addDiscountView.setIconDrawable(
            brandResourceManager.getAsset(context, "discount"),
            DrawablesUtil.getDrawableByAttrs(context, R.attr.iconDiscount)
        )
        // view info
        addDiscountView.setInfoText(discountViewInfo.infoText)
        // Only "add" and "remove" set an accessibility description; any other info text keeps the
        // previous one.
        when (discountViewInfo.infoText) {
            "add" -> {
                addDiscountView.setInfoContentDescription(AccessibilityHandler.get().callback.menuDiscountAdd)
            }
            "remove" -> {
                addDiscountView.setInfoContentDescription(AccessibilityHandler.get().callback.menuDiscountRemove)
            }
        }
        // view description
        addDiscountView.setDescriptionText(discountViewInfo.descriptionText)
        // view click listener
        val clickListener = if (discountViewInfo.isEnabledClickListener) View.OnClickListener { menuViewModel.onAddDiscountClick() } else null
        // A disabled row gets a null listener, replacing any earlier one.
        addDiscountView.setOnClickListener(clickListener)
        // view background color
        if (discountViewInfo.backgroundColor != 0) {
            addDiscountView.setBackgroundColor(
                ResourceManager.getColorResource(
                    context,
                    discountViewInfo.backgroundColor
                )
            )
        }
    }

    private fun updateConfigureOrderType(configureOrderTypeData: ConfigureOrderType) {
        configureOrderType.setTitle(configureOrderTypeData.title)
        // The info line is prepared by the view model from the whole data object, not taken from a
        // field.
        configureOrderType.setInfo(menuViewModel.prepareInfoValue(configureOrderTypeData))
        configureOrderType.setCardBackground(null)
        configureOrderType.setDescription(configureOrderTypeData.description)
        configureOrderType.setLink(configureOrderTypeData.link)
        configureOrderType.setIconDrawable(
            brandResourceManager.getAsset(context, configureOrderTypeData.iconUrl),
            DrawablesUtil.getDrawableByAttrs(context, configureOrderTypeData.iconAttrRes)
        )
        // Both dividers are visible only for DINEIN and gone for every other type.
        configureOrderType.bottomDivider.visibility = if (configureOrderTypeData.type == com.dorrifen.sdk.models.OrderType.Type.DINEIN) View.VISIBLE else View.GONE
        configureOrderType.topDivider.visibility = if (configureOrderTypeData.type != com.dorrifen.sdk.models.OrderType.Type.DINEIN) View.GONE else View.VISIBLE
        // With ordering in advance, the notification banner's root gets the same listener as the
        // card for the matching type, so tapping either opens the same configuration screen. Only
        // delivery and foodspot set a title line limit.
        when (configureOrderTypeData.type) {
            com.dorrifen.sdk.models.OrderType.Type.DINEIN, com.dorrifen.sdk.models.OrderType.Type.DINEIN_QS, com.dorrifen.sdk.models.OrderType.Type.TAKEOUT, com.dorrifen.sdk.models.OrderType.Type.CURBSIDE -> {
                if (configureOrderTypeData.isOrderingInAdvance) {
                    notificationView.root.setOnClickListener(onConfigureOrderTypeClickListener)
                }
            }
            com.dorrifen.sdk.models.OrderType.Type.DELIVERY -> {
                configureOrderType.setTitleMaxLines(configureOrderTypeData.titleMaxLines)
                configureOrderType.setOnClickListener(onConfigureOrderTypeDeliveryClickListener)
                if (configureOrderTypeData.isOrderingInAdvance) {
                    notificationView.root.setOnClickListener(onConfigureOrderTypeDeliveryClickListener)
                }
            }
            com.dorrifen.sdk.models.OrderType.Type.FOODSPOT -> {
                configureOrderType.setTitleMaxLines(configureOrderTypeData.titleMaxLines)
                configureOrderType.setOnClickListener(onConfigureOrderTypeFoodspotClickListener)
                if (configureOrderTypeData.isOrderingInAdvance) {
                    notificationView.root.setOnClickListener(onConfigureOrderTypeFoodspotClickListener)
                }
            }
            else -> {}
        }
    }

    /**
     * A data object flagged isEmptyClickListener leaves the header with no click action; otherwise
     * a tap opens language selection.
     */
    private fun updateVenueInfo(venueInfoData: DefaultHeadingData) {
        restaurantDescription.setTitle(venueInfoData.title)
        restaurantDescription.setDescription(venueInfoData.description)
        restaurantDescription.setLink(venueInfoData.link)
        restaurantDescription.setInfo(venueInfoData.info)
        val clickListener =
            if (venueInfoData.isEmptyClickListener) null else translateMenuOnClickListener
        restaurantDescription.setOnClickListener(clickListener)
        // Discount visibility is recomputed after each header update.
        menuViewModel.handleAddDiscountVisibility()
    }

    /**
     * Called through BaseActivity.DeepLinkCallback; the view model is resumed before the deep-link
     * order type and table number are applied. venueId is not used here.
     */
    override fun updateOrderUI(venueId: String, orderTypeId: String, tableNumber: String) {
        menuViewModel.onResume()
        menuViewModel.updateDeepLinkData(orderTypeId, tableNumber)
    }

    override fun getResultLauncher(): ActivityResultLauncher<Intent>? = resultLauncher

    /**
     * Exposes the reordering state to callers outside the fragment.
     */
    fun isInReorderingFlow(): Boolean {
        return menuViewModel.isReordering()
    }

    fun isCartModified(): Boolean {
        return menuViewModel.isCartChanged
    }

    /**
     * V1 takes the list and subcategory click handler. V2 gets its own MenuV2ViewModel in this
     * fragment's viewModelStore, plus the lifecycle, app bar and list.
     */
    private fun initMenuContainer(layoutType: MenuLayoutType) {
        menuLayout = when (layoutType) {
            MenuLayoutType.V1 -> MenuLayoutV1View(recyclerView, onSubcategoryClick)

            MenuLayoutType.V2 -> {
                val factory = MenuV2ViewModelFactory(
                    this,
                    null,
                    MenuController(coreModule),
                    MenuRepository(coreModule)
                )
                val viewModel = ViewModelProvider(
                    viewModelStore,
                    factory,
                )[MenuV2ViewModel::class.java]

                MenuLayoutV2View(
                    lifecycle,
                    viewModel,
                    appBarLayout,
                    recyclerView,
                    onItemClick
                )
            }
        }
    }

    /**
     * Logs a TAP_TRANSLATE_MENU event, then opens language selection, whose result refetches the
     * header.
     */
    private val translateMenuOnClickListener = View.OnClickListener {
        analyticsCallback.logEventData(
            EventData.Builder(OrderType.TAP_TRANSLATE_MENU)
                .addCustomAttribute(
                    Attributes.LINK_LOCATION.value(context),
                    LinkLocations.TRANSLATE_MENU_LINK.value(context)
                )
                .addCustomAttribute(Attributes.SOURCE_PAGE.value(context), getString(getScreenName()))
                .build()
        )
        orderCoordinator.onGoToLanguage(languageSelectionLauncher)
    }

    /**
     * Hides the link banner, logs the subcategory through the view model, then navigates with the
     * reordering flag.
     */
    private val onSubcategoryClick = object : OnMenuItemClick<Subcategory> {
        override fun onItemClick(item: Subcategory, position: Int) {
            notificationLinkView.visibility = View.GONE
            menuViewModel.logAnalyticsEvent(item)
            orderCoordinator.onSubcategorySelected(item, menuViewModel.isReordering())
        }
    }

    private fun observeConvertToCurrency() {
        menuViewModel.showConvertToCurrencyAdditionalInfo.observe(viewLifecycleOwner) {
            addConvertToCurrencyAdditionalView(it)
        }
    }

    /**
     * When credits are to be used, a credits section with an empty instruction replaces the row's
     * additional info, the warning is hidden and the info text becomes "remove"; tapping the
     * section opens the credit-amount screen. Otherwise the additional info is removed only if the
     * cart holds no discount, so a discount's condition view stays.
     */
    private fun addConvertToCurrencyAdditionalView(creditsToBeUsed: CreditsToBeUsed) {
        if (creditsToBeUsed.showCreditsToBeUsed) {
            val context = requireContext()
            val view = ConvertToCurrencySectionView(context)
            view.setTvCreditsUsedText(creditsToBeUsed.creditsToBeUsedTitle)
            view.setTvCreditsUsedValue(creditsToBeUsed.creditsToBeUsedAmount)
            view.setOnClickListener {
                activeCoordinator.goToChangeCreditAmount()
            }
            addDiscountView.setAdditionalInfo(view, "")
            addDiscountView.hideWarningMessage()
            addDiscountView.setInfoText(getString("remove"))
        } else {
            if (getDiscountInCart() == null) {
                addDiscountView.removeAdditionalInfo()
            }
        }
    }

    companion object {
        /**
         * Uses an empty bundle, so onCreate reads a null directory type, discount and delivery
         * address.
         */
        fun newInstance(): MenuFragment {
            val args = Bundle()
            val fragment = MenuFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
