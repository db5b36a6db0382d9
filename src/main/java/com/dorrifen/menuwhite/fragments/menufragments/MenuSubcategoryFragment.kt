/*
 * Shows one menu subcategory as a list, keeps the toolbar title in step with the scroll position,
 * and drives the order footer button and a venue notification banner. onCreate reads the
 * subcategory and the reordering flag from the arguments and passes them to the view model.
 * onViewCreated then subscribes to the view model's LiveData, and the view model pushes back list
 * data, titles, footer text, notification data and navigation events. After each layout change the
 * list's bottom padding is reset to the footer or notification height, so the last rows are not
 * covered.
 */
package com.dorrifen.menuwhite.fragments.menufragments

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.activities.BaseActivity
import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem
import com.dorrifen.menuwhite.adapters.menu.SubcategoryMenuAdapter
import com.dorrifen.menuwhite.common.customization.ItemLayoutManager
import com.dorrifen.menuwhite.data.NotificationVenueData
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.viewmodels.menu.MenuSubcategoryModelFactory
import com.dorrifen.menuwhite.viewmodels.menu.MenuSubcategoryViewModel
import com.dorrifen.menuwhite.views.molecules.notification.NotificationItemView
import com.dorrifen.sdk.models.Subcategory

/**
 * Also registers as the host activity's deep-link callback, so the activity can reach
 * updateOrderUI.
 */
class MenuSubcategoryFragment : MenuBaseFragment(), BaseActivity.DeepLinkCallback {

    private lateinit var recyclerView: RecyclerView
    /**
     * Null until initView runs, so every position lookup falls back to 0 before then.
     */
    private var layoutManager: LinearLayoutManager? = null
    private val itemLayoutManager = ItemLayoutManager()
    /**
     * Null until initData runs; getItemViewType and getItemCount return -1 while it is missing.
     */
    private var adapter: SubcategoryMenuAdapter? = null

    private lateinit var notificationView: NotificationItemView

    private lateinit var viewModel: MenuSubcategoryViewModel
    /**
     * Read once from the arguments and passed unchanged when navigating to the order summary.
     */
    private var isReordering = false

    /**
     * Registered as a field initializer so it exists before the fragment is created. The result
     * code and data are ignored, and any return from the launched activity triggers onUpdateView.
     */
    private val updateViewLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) {
            onUpdateView()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Fires for every scroll step, so the title follows the first visible adapter position.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // Update the title based on the current position.
            viewModel.updateTitle(layoutManager?.findFirstVisibleItemPosition() ?: 0)
        }
    }

    override fun getScreenName(): Int = R.string.analytics_subcategory

    /**
     * The cast throws if the hosting context is not a BaseActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (context as BaseActivity).setDeepLinkCallback(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument or bundle means a normal, non-reordering flow.
        isReordering = arguments?.getBoolean("bundle_is_reordering_subcategory_flow") ?: false
        val subcategory = arguments?.let {
            // API 33 and above use the typed getParcelable. Older versions use the untyped call
            // with a safe cast, so a value of another type becomes null.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable("bundle_subcategory", Subcategory::class.java)
            } else {
                it.getParcelable<Parcelable>("bundle_subcategory") as? Subcategory
            }
        }

        val viewModelFactory = MenuSubcategoryModelFactory(
            requireActivity().application,
            coreModule,
            MenuController(coreModule),
        )
        // The factory is used only when no view model exists yet for this fragment, so the
        // instance survives configuration changes.
        viewModel = ViewModelProvider(this, viewModelFactory)[ MenuSubcategoryViewModel::class.java ]
        // The subcategory may be null here; the saved state is handed over as well, so the view
        // model can decide which source to use.
        viewModel.fetchSubcategory(savedInstanceState, subcategory)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflation and initView run only when getView() returns null; otherwise the existing view
        // is returned without being initialised again.
        return if (view == null) {
            inflater.inflate(R.layout.fragment_menu_subcategory, container, false).let {
                initView(it)
            }
        } else {
            view
        }
    }

    /**
     * All observers are tied to viewLifecycleOwner, so they detach when the view is destroyed and
     * are added again for a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observe data load.
        viewModel.subcategoryData.observe(viewLifecycleOwner, this::initData)
        viewModel.titleScreen.observe(viewLifecycleOwner, this::updateActionBarTitle)
        viewModel.toMenuScreen.observe(viewLifecycleOwner) {
            orderCoordinator.onGoBackToMenu()
        }
        viewModel.toOrderSummaryScreen.observe(viewLifecycleOwner){
            orderCoordinator.onGoToOrderSummary(isReordering)
        }
        viewModel.updateOrderButton.observe(viewLifecycleOwner) { info ->
            updateOrderButton(info)
        }
        viewModel.updateOrderButtonVisibility.observe(viewLifecycleOwner) { isVisible ->
            // Only update the footer while this screen is visible.
            if (isFragmentVisible) {
                orderCoordinator.setFooterButtonVisibility(
                    if (isVisible) View.VISIBLE else View.GONE
                )
            }
        }
        viewModel.showNotification.observe(viewLifecycleOwner, this::showNotification)
        viewModel.notificationVisibility.observe(viewLifecycleOwner) { isVisible ->
            notificationView.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        viewModel.refreshUI.observe(viewLifecycleOwner, this::refreshUI)
    }

    /**
     * All three arguments are ignored, and a deep-link update simply asks the view model to reload
     * its data.
     */
    override fun updateOrderUI(venueId: String, orderTypeId: String, tableNumber: String) {
        viewModel.updateData()
    }

    private fun initView(view : View): View {
        // Initialize subcategory recycler view.
        recyclerView = view.findViewById<RecyclerView>(R.id.subcategory_recycler_view).apply {
            layoutManager = this@MenuSubcategoryFragment.layoutManager
            isNestedScrollingEnabled = false
            isFocusable = false
            addOnScrollListener(scrollListener)

            // Create the layout manager.
            this@MenuSubcategoryFragment.layoutManager = itemLayoutManager.createLayoutManager(
                context,
                ::getItemViewType
            ).also {
                // Inside apply, this unqualified name is the RecyclerView's own property. The
                // manager created here is therefore stored in the fragment field for position
                // lookups and also installed on the list.
                layoutManager = it
            }

            // Setup the new item decoration.
            itemLayoutManager.setupDecoration(
                this,
                ::getItemViewType,
                ::getItemCount,
            )
        }

        // Initialize notification view.
        notificationView = view.findViewById(R.id.notification_view)

        // Apply background on layout.
        val layout: View = view.findViewById(R.id.menu_subcategory_layout)
        // The layout background comes from the theme resources rather than from the XML.
        layout.setBackgroundColor(ResourceManager.getBackgroundPoop(context))

        return view
    }

    /**
     * If initData has not created an adapter yet, this data is dropped. The footer listener is set
     * again and the title is recomputed, because the content can change without any scroll event.
     */
    private fun refreshUI(data: List<MenuAdapterItem>) {
        adapter?.notifyCustomDataSetChanged(data)

        // Set listener on order button.
        orderCoordinator.setFooterButtonOnClickListener { viewModel.handleOrderButtonClick() }

        // Update the title based on the current position.
        viewModel.updateTitle(layoutManager?.findFirstVisibleItemPosition() ?: 0)
    }

    /**
     * Toolbar and status-bar changes apply only while this screen is visible. An empty title makes
     * the divider INVISIBLE, so it keeps its space.
     */
    private fun updateActionBarTitle(title: String) {
        if (isFragmentVisible) {
            orderCoordinator.toolbarTitle = title

            // Update divider.
            orderCoordinator.setToolbarDividerVisibility(if (TextUtils.isEmpty(title)) View.INVISIBLE else View.VISIBLE)

            // Update toolbar background color.
            orderCoordinator.actionbarColor = ResourceManager.getBackgroundDefault(context)

            // Update status bar color.
            orderCoordinator.statusbarColor = ResourceManager.getBackgroundDefault(context)
        }
    }

    /**
     * Each emission builds a new adapter and replaces the old one, and the two item callbacks
     * given to ItemLayoutManager then read from it.
     */
    private fun initData(data: List<MenuAdapterItem>) {
        adapter = SubcategoryMenuAdapter(data, onItemClick)
        recyclerView.adapter = adapter
    }

    /**
     * The bottom padding needs measured heights, so it is set on the next global layout and not
     * right away.
     */
    private fun updateOrderButton(info: String) {
        orderCoordinator.apply {
            footerButtonTitle = getString("view_order" )
            footerButtonInfo = info
            footerButtonView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val footerButtonView = orderCoordinator.footerButtonView
                    footerButtonView.let { view ->
                        view.contentDescription = AccessibilityHandler.get().callback.subcategoryViewCartButton
                        // The listener removes itself on its first call, so it runs once per
                        // update.
                        view.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // The footer wins over the notification. With a visible 56px footer the
                        // padding is 56; with the footer gone and an 80px banner shown, it is 80;
                        // with neither, it is 0.
                        val bottomPaddingHeight = if (view.isVisible) {
                            view.height
                        } else if (notificationView.isVisible) {
                            notificationView.height
                        } else {
                            0
                        }
                        recyclerView.setPaddingRelative(
                            recyclerView.paddingStart,
                            recyclerView.paddingTop,
                            recyclerView.paddingEnd,
                            bottomPaddingHeight,
                        )
                    }
                }
            })
        }
    }

    /**
     * showNotification on the view reports whether the banner is actually shown, and only then is
     * the list padded and the view model told.
     */
    private fun showNotification(data: NotificationVenueData) {
        val isNotificationVisible = notificationView.showNotification(
            data.venue,
            data.isVenueClosingSoon,
            data.isDeliveringNow,
            data.currentOrderType,
            data.isDeliveryLater,
            data.isFoodspotOpen,
            data.isDisabledDeliveryPromise,
            false,
        )
        if (isNotificationVisible) {
            val notificationVisibleListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    notificationView.let {
                        // Removed on the first layout pass, so the banner height is applied once,
                        // after it has been measured.
                        it.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        recyclerView.setPadding(
                            recyclerView.paddingLeft,
                            recyclerView.paddingTop,
                            recyclerView.paddingRight,
                            it.height
                        )
                    }
                }
            }
            notificationView.viewTreeObserver.addOnGlobalLayoutListener(notificationVisibleListener)

            viewModel.handleVisibleNotification()
        } else {
            viewModel.handleNotVisibleNotification()
        }
    }

    /**
     * Runs on every resume, including returns from launched activities.
     */
    override fun onResume() {
        super.onResume()

        requestAccessibilityFocus()
    }

    /**
     * Moves screen-reader focus to the toolbar back button and announces it. The installed
     * delegate replaces any earlier one each time and makes the back button come before the list
     * in traversal order. Nothing happens if the coordinator has no back button.
     */
    private fun requestAccessibilityFocus() {
        val actionbarBackButton: View? = activeCoordinator.actionbarBackButton
        if (actionbarBackButton != null) {
            // Move accessibility focus to the back button.
            actionbarBackButton.performAccessibilityAction(
                AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS,
                null
            )
            actionbarBackButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            ViewCompat.setAccessibilityDelegate(
                actionbarBackButton,
                object : AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(
                        host: View,
                        info: AccessibilityNodeInfoCompat
                    ) {
                        // Makes screen readers visit the host, the back button, before the
                        // recycler view.
                        info.setTraversalBefore(recyclerView)
                        super.onInitializeAccessibilityNodeInfo(host, info)
                    }
                })
        }
    }

    /**
     * Passes the current visibility, so the view model can decide what to refresh for a hidden
     * screen.
     */
    override fun onUpdateView() {
        super.onUpdateView()
        viewModel.onUpdateView(isFragmentVisible)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The scroll listener was added in initView and is removed here, so a later view does not
        // get a second copy.
        recyclerView.removeOnScrollListener(scrollListener)
    }

    /**
     * Gives the base class this fragment's launcher; activities started through it lead back to
     * onUpdateView when they finish.
     */
    override fun getResultLauncher(): ActivityResultLauncher<Intent> = updateViewLauncher

    /**
     * Returns -1 while no adapter exists, so ItemLayoutManager callbacks can run before data
     * arrives.
     */
    private fun getItemViewType(position: Int) = adapter?.getItemViewType(position) ?: -1

    private fun getItemCount() = adapter?.itemCount ?: -1
}
