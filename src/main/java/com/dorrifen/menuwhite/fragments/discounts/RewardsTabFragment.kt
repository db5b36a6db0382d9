/*
 * Hosts a discounts screen built from a tab bar and a two-page pager for offers and rewards, plus
 * a points bar, a promo banner, a row of discount buttons and an extended floating button. The
 * view model created in onCreate drives the view through LiveData. initView only finds and styles
 * views and sends clicks back to the view model, and observeViewModel turns each emitted value
 * into a view change or a coordinator navigation. The pager adapter appears only after
 * isOrderingFlow emits, and the tabs only after offersTabPosition emits, so callbacks that touch
 * the current page go through the nullable adapter. Listeners registered in setRewardTabLayout
 * keep the selected tab and the pager position in step.
 */
package com.dorrifen.menuwhite.fragments.discounts

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.dorrifen.menuwhite.R
import com.dorrifen.menuwhite.accessibility.AccessibilityHandler
import com.dorrifen.menuwhite.activities.PopupActivity
import com.dorrifen.menuwhite.activities.TabNavigationActivity
import com.dorrifen.menuwhite.adapters.discounts.DiscountButtonsAdapter
import com.dorrifen.menuwhite.adapters.discounts.RewardTabAdapter
import com.dorrifen.menuwhite.callbacks.TabPositionListner
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator
import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.menuwhite.models.loyalty.DiscountButtons
import com.dorrifen.menuwhite.utils.DrawablesUtil
import com.dorrifen.menuwhite.utils.ResourceManager
import com.dorrifen.menuwhite.utils.TypefaceProvider
import com.dorrifen.menuwhite.viewmodels.branding.AssetsHelper
import com.dorrifen.menuwhite.viewmodels.discounts.RewardsTabFragmentViewModel
import com.dorrifen.menuwhite.viewmodels.discounts.RewardsTabFragmentViewModelFactory
import com.dorrifen.menuwhite.views.Font
import com.dorrifen.menuwhite.views.custom.HorizontalRecyclerView
import com.dorrifen.menuwhite.views.custom.RewardTabView
import com.dorrifen.menuwhite.views.elements.imageview.MenuImageView
import com.dorrifen.menuwhite.views.elements.textviews.MenuTextView
import com.dorrifen.menuwhite.views.molecules.pointbar.PointBarFullView
import com.dorrifen.sdk.resources.StringResourceManager

class RewardsTabFragment : BaseFragment() {
    private lateinit var viewModel: RewardsTabFragmentViewModel
    /**
     * Null until isOrderingFlow first emits, and replaced on every later emission, so each reader
     * goes through a safe call.
     */
    private var rewardTabFragmentAdapter: RewardTabAdapter? = null
    private lateinit var headerView: MenuTextView
    private lateinit var flHeader: FrameLayout
    private lateinit var dividerView: View
    private lateinit var clBanner: ConstraintLayout
    private lateinit var tvBannerTitle: MenuTextView
    private lateinit var tvBannerSubtitle: MenuTextView
    private lateinit var ivBannerArrowIcon: MenuImageView
    private lateinit var rvButtons: HorizontalRecyclerView
    private var discountButtonsAdapter: DiscountButtonsAdapter? = null
    private lateinit var rewardViewPager2: ViewPager2
    private lateinit var rewardTabLayout: TabLayout
    private lateinit var pointBarFullView: PointBarFullView
    private lateinit var rewardFloatingButton: ExtendedFloatingActionButton
    private lateinit var appBarLayout: AppBarLayout
    /**
     * Index that always receives the rewards tab view. The offers index comes from the view model,
     * and only two tabs are created, so the two indexes are meant to be 0 and 1 in some order.
     */
    var REWARD_TAB_POSITION = 0
    private lateinit var assetsHelper: AssetsHelper
    private var openedFromPopup: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        assetsHelper = AssetsHelper()

        // The view model learns once, at creation, whether the host activity is a PopupActivity.
        val factory = RewardsTabFragmentViewModelFactory(
            requireActivity().application,
            coreModule,
            StringResourceManager.get(),
            activity is PopupActivity,
            analyticsCallback,
        )

        // Scoped to this fragment, so the view model survives configuration changes but is cleared
        // when the fragment is finally removed.
        viewModel = ViewModelProvider(this, factory)[RewardsTabFragmentViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_reward_tab, container, false)

        return initView(root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are attached before the view model reads the arguments and starts, so values
        // set during those two calls reach the view.
        observeViewModel()
        viewModel.getArguments(arguments)
        viewModel.onCreate()
    }

    override fun onResume() {
        super.onResume()
        // Stays null while no adapter exists, so the view model then receives false for the
        // offers-page check.
        var isOrderingTabFragment: BaseFragment? = null
        rewardTabFragmentAdapter?.let {
            isOrderingTabFragment = rewardTabFragmentAdapter?.getFragmentByPosition(rewardViewPager2.currentItem)
        }

        // The second argument is the count of all child fragments, which includes the pager's
        // pages.
        viewModel.onResume(
            isOrderingTabFragment is OffersListFragment,
            childFragmentManager.fragments.size
        )
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes every child fragment, each in its own transaction. commitAllowingStateLoss lets
        // this run after state has been saved, where a plain commit would throw
        // IllegalStateException.
        val currentFragments = childFragmentManager.fragments

        if (currentFragments.isNotEmpty()) {
            currentFragments.forEach { fragment ->
                childFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
                }
            }
        }

    private fun observeViewModel() {
        with(viewModel) {
            // Gets a branded asset looked up by key and a local drawable resolved from a theme
            // attribute. A null value leaves the coin image as it was.
            pointBarFullViewCoinImage.observe(viewLifecycleOwner) {
                it?.run {
                    pointBarFullView.setCoinImage(
                        brandResourceManager.getAsset(context, assetsResKey),
                        ResourceManager.getDrawableResource(context, attrId)
                    )
                }
            }
            rewardFloatingButtonVisibility.observe(viewLifecycleOwner) {
                rewardFloatingButton.visibility = if (it) View.VISIBLE else View.GONE
            }
            pointBarPoints.observe(viewLifecycleOwner) {
                pointBarFullView.setNumberOfPointsText(it)
            }
            // Unlike pointBarPoints, this text goes through span colouring before it reaches the
            // point bar.
            pointBarForPCC.observe(viewLifecycleOwner) {
                getPointsForProgramTypeConvertToCurrency(it)
            }
            pointBarTitle.observe(viewLifecycleOwner) {
                pointBarFullView.setTitle(it)
            }
            pointBarTitleNonLoggedIn.observe(viewLifecycleOwner) {
                pointBarFullView.setTitle(it)
            }
            pointBarFullViewStyle.observe(viewLifecycleOwner) {
                pointBarFullView.setNumberOfPointsTextStyle(it)
            }
            rewardTabLayoutVisibility.observe(viewLifecycleOwner) {
                rewardTabLayout.visibility = if (it) View.VISIBLE else View.GONE

            }
            headerViewVisibility.observe(viewLifecycleOwner) {
                headerView.visibility = if (it) View.VISIBLE else View.GONE
            }
            pointBarFullViewVisibility.observe(viewLifecycleOwner) {
                pointBarFullView.visibility = if (it) View.VISIBLE else View.GONE
            }
            // Each emission builds a fresh adapter and attaches it to the pager, replacing the
            // pages it held.
            isOrderingFlow.observe(viewLifecycleOwner) {
                setRewardsAdapter(it)
            }
            // As with the coin image, both a branded asset and a local drawable from the theme
            // attribute are handed to loadRemoteDrawable.
            rewardFloatingButtonIcon.observe(viewLifecycleOwner) {
                val defaultBrandingIcon = brandResourceManager.getAsset(context, it.assetsResKey)
                val localFontResource = ResourceManager.getDrawableResource(context, it.attrId)

                assetsHelper.loadRemoteDrawable(
                    rewardFloatingButton,
                    defaultBrandingIcon,
                    localFontResource
                )
            }
            rewardFloatingButtonText.observe(viewLifecycleOwner) {
                rewardFloatingButton.text = it
                }
            headerViewText.observe(viewLifecycleOwner) {
                headerView.text = it
            }
            // The emitted DiscountButtons carries both the visibility flag and the button list, so
            // every emission rebuilds the whole row.
            rvButtonsVisibility.observe(viewLifecycleOwner) {
                setupRvButtons(it)
            }
            // Tabs are only created here, so the tab bar stays empty until the view model emits
            // the offers tab position.
            offersTabPosition.observe(viewLifecycleOwner) {
                setRewardTabLayout(it.position, it.selected)
            }
            // The cast requires the button's layout parameters to be RelativeLayout ones. Any
            // other parent type throws ClassCastException.
            rewardFloatingButtonMarginBottom.observe(viewLifecycleOwner) {
                (rewardFloatingButton.layoutParams as RelativeLayout.LayoutParams).bottomMargin = it
            }
            dividerViewVisibility.observe(viewLifecycleOwner) {
                dividerView.visibility = if (it) View.VISIBLE else View.GONE
            }
            // Same rule as for the button: headerView must sit in a LinearLayout for this cast to
            // hold.
            headerViewTopMargin.observe(viewLifecycleOwner) {
                (headerView.layoutParams as LinearLayout.LayoutParams).topMargin = it
            }
            // The emitted value is ignored. Each emission reapplies the theme's default font
            // colour to the coin image.
            coinImageFontDefaultColor.observe(viewLifecycleOwner) {
                pointBarFullView.setCoinImageColor(
                    ResourceManager.getFontDefaultColor(
                        requireContext()
                    )
                )
            }
            // Sends the click to the page under the selected tab, which must implement
            // TabPositionListner. The tab index is used as the pager index because both follow the
            // same order.
            onFloatingButtonClick.observe(viewLifecycleOwner) {
                (rewardTabFragmentAdapter?.getFragmentByPosition(rewardTabLayout.selectedTabPosition) as TabPositionListner).onFloatingButtonClick()
            }
            // activeCoordinator must be a TabNavigationCoordinator here, or the cast throws.
            onPointBarFullViewClicked.observe(viewLifecycleOwner) {
                (activeCoordinator as TabNavigationCoordinator).goToLoyaltyProgramFragment()
            }
            // The value is a View visibility constant and is applied as it is. It also tells a
            // TabNavigationActivity host whether to show its active discount indicator, while the
            // safe cast skips any other host.
            bannerVisibility.observe(viewLifecycleOwner) {
                clBanner.visibility = it
                (activity as? TabNavigationActivity)?.showActiveDiscountIndicator(it == View.VISIBLE)
            }
            bannerTitle.observe(viewLifecycleOwner) {
                tvBannerTitle.text = it
            }
            bannerSubtitle.observe(viewLifecycleOwner) {
                tvBannerSubtitle.text = it
            }
            onClickOnActiveDiscountBanner.observe(viewLifecycleOwner) { multiplePromoDiscount ->
                activeCoordinator.goToRedemptionCodeForDiscount(multiplePromoDiscount)
            }
            onClickOnActiveCreditBanner.observe(viewLifecycleOwner) { multiplePromoCredit ->
                activeCoordinator.goToRedemptionCodeForCredit(multiplePromoCredit)
            }
        }
    }

    private fun initView(rootView: View): View {
        rewardTabLayout = rootView.findViewById(R.id.rewards_tab_layout)
        // A null ripple colour removes the touch ripple on the tabs.
        rewardTabLayout.tabRippleColor = null
        rewardTabLayout.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        rewardViewPager2 = rootView.findViewById(R.id.rewards_view_pager)
        // Swiping is turned off, so pages change only through tab selection.
        rewardViewPager2.isUserInputEnabled = false
        pointBarFullView = rootView.findViewById(R.id.point_bar)
        rewardFloatingButton = rootView.findViewById(R.id.reward_floating_button)
        appBarLayout = rootView.findViewById(R.id.appbar)
        dividerView = rootView.findViewById(R.id.divider_view)
        headerView = rootView.findViewById(R.id.headerView)
        flHeader = rootView.findViewById(R.id.flHeader)
        rvButtons = rootView.findViewById(R.id.rvButtons)

        // These helpers rely on the views found above. setupBanner looks up its own views before
        // styling them.
        setBackground(rootView)
        setRewardFloatingButton()
        setupPointBarFullView()
        setupBanner(rootView)

        return rootView
    }

    private fun setupBanner(rootView: View) {
        clBanner = rootView.findViewById(R.id.clBanner)
        clBanner.background = getGradientDrawableForBanner()
        tvBannerTitle = rootView.findViewById(R.id.tvBannerTitle)
        tvBannerTitle.setTextViewStyle(3)
        tvBannerTitle.setTextColor(ResourceManager.getLightFontColor(context))
        tvBannerSubtitle = rootView.findViewById(R.id.tvBannerSubtitle)
        tvBannerSubtitle.setTextViewStyle(11)
        tvBannerSubtitle.setTextColor(ResourceManager.getLightFontColor(context))
        ivBannerArrowIcon = rootView.findViewById(R.id.ivBannerArrowIcon)
        ivBannerArrowIcon.setImage(
            brandResourceManager.getAsset(context, "disclosure"),
            DrawablesUtil.iconDisclosure(context)
        )
        // The disclosure arrow gets a branded asset by key and a local icon as the other source,
        // then takes the inverted icon colour as a tint.
        ivBannerArrowIcon.setColorFilter(ResourceManager.getIconInvert(context))
        // Only reports the click to the view model. Navigation arrives later through the banner
        // click observers.
        clBanner.setOnClickListener { viewModel.onClickOnBanner() }
    }

    private fun setBackground(rootView: View) {
        // Tints the button's existing background drawable instead of replacing it, so the shape
        // defined in the layout is kept.
        rewardFloatingButton.background.setTint(
            ResourceManager.getButtonDefault(context)
            )
        rewardTabLayout.setBackgroundColor(
            ResourceManager.getBackgroundDefault(context)
                )
        flHeader.setBackgroundColor(ResourceManager.getBackgroundDefault(requireContext()))
        rootView.findViewById<View>(R.id.reward_tab_whole_layout).setBackgroundColor(
            ResourceManager.getBackgroundDefault(
                requireContext()
            )
        )
        rootView.findViewById<View>(R.id.header_reward_tab_layout).setBackgroundColor(
            ResourceManager.getBackgroundDefault(
                requireContext()
            )
        )
    }

    /**
     * Builds the pager's page adapter for either the ordering flow or the normal flow. It hands
     * the adapter a scroll listener that extends the floating button when a page is back at the
     * top and shrinks it while scrolling down.
     */
    private fun setRewardsAdapter(isOrderingFlow: Boolean) {
        rewardTabFragmentAdapter = RewardTabAdapter(
            childFragmentManager,
            lifecycle,
            isOrderingFlow,
            object : OnScrollListener {
                override fun onScrollToTop() {
                    rewardFloatingButton.extend()
                }

                override fun onScrollDown() {
                    rewardFloatingButton.shrink()
                }
            }
        )

        rewardViewPager2.apply {
            adapter = rewardTabFragmentAdapter
            // With saving disabled, the pager neither saves nor restores its own position. After
            // recreation, the page shown follows the new adapter and the tab selection.
            isSaveEnabled = false
        }
    }

    /**
     * Runs on each offersTabPosition emission. It adds two tabs, gives the rewards view to
     * REWARD_TAB_POSITION and the offers view to the given index, selects one tab and links tabs
     * and pager in both directions. Example: with offersTabPosiont 1 and isOfferTab true, tab 0
     * shows rewards, tab 1 shows offers, and tab 1 gets selected, which moves the pager to page 1.
     */
    private fun setRewardTabLayout(offersTabPosiont: Int, isOfferTab: Boolean) {
        rewardTabLayout.apply {
            addTab(newTab())
            addTab(newTab())
            isTabIndicatorFullWidth = false
            setTabTextColors(
                ResourceManager.getFontDefaultColor60(this@RewardsTabFragment.context),
                ResourceManager.getAccentDefault(this@RewardsTabFragment.context)
                )
            setSelectedTabIndicatorColor(ResourceManager.getAccentDefault(this@RewardsTabFragment.context))
        }

        // Custom views let the title colour be switched by hand: accent when selected, and the 60
        // percent default font colour otherwise.
        val offersTabView = RewardTabView(context)
        val rewardsTabView = RewardTabView(context)
        offersTabView.setTableTitleText(getString("offers"))
        offersTabView.setTabTitleColor(ResourceManager.getFontDefaultColor60(context))
        offersTabView.contentDescription = AccessibilityHandler.get().callback.tabSwitcherViewFirstButton
        rewardsTabView.setTableTitleText(getString("rewards"))
        rewardsTabView.setTabTitleColor(ResourceManager.getFontDefaultColor60(context))
        rewardsTabView.contentDescription = AccessibilityHandler.get().callback.tabSwitcherViewSecondButton

        rewardTabLayout.getTabAt(REWARD_TAB_POSITION)?.customView = rewardsTabView
        rewardTabLayout.getTabAt(offersTabPosiont)?.customView = offersTabView
        (rewardTabLayout.getTabAt(rewardTabLayout.selectedTabPosition)?.customView as? RewardTabView)
            ?.setTabTitleColor(ResourceManager.getAccentDefault(context))
        // The view model receives the starting position right away, because the listener
        // registered next fires only for later changes.
        viewModel.getTabIcon(rewardTabLayout.selectedTabPosition)
        viewModel.getRewardFloatingButtonText(rewardTabLayout.selectedTabPosition)
        viewModel.showAndHideFloatingButton(rewardTabLayout.selectedTabPosition)

        rewardTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Moving the pager fires onPageSelected below, which selects this same tab again.
                // That call lands in the empty onTabReselected, so the two listeners do not loop.
                rewardViewPager2.currentItem = tab.position
                (tab.customView as? RewardTabView)?.setTabTitleColor(
                    ResourceManager.getAccentDefault(context)
                        )
                viewModel.getTabIcon(rewardTabLayout.selectedTabPosition)
                viewModel.showAndHideFloatingButton(rewardTabLayout.selectedTabPosition)
                viewModel.getRewardFloatingButtonText(rewardTabLayout.selectedTabPosition)
            }

            // Only the title colour changes here. The pager and the view model are updated solely
            // from onTabSelected.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? RewardTabView)?.setTabTitleColor(
                    ResourceManager.getFontDefaultColor60(context)
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // If the chosen tab is already selected, TabLayout calls onTabReselected instead, which
        // updates nothing. The view model calls made right after the initial colouring cover that
        // case.
        val tab = if (isOfferTab) {
            rewardTabLayout.getTabAt(offersTabPosiont)
        } else {
            rewardTabLayout.getTabAt(REWARD_TAB_POSITION)
        }
        rewardTabLayout.selectTab(tab)

        // Keeps the tab bar in step when the pager's page changes through a path other than a tab
        // tap.
        rewardViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                rewardTabLayout.selectTab(rewardTabLayout.getTabAt(position))
            }
        })
    }

    private fun setRewardFloatingButton() {
        rewardFloatingButton.typeface = TypefaceProvider.getTypeFace(context, Font.BODY_SEMIBOLD)
        rewardFloatingButton.setTextColor(ResourceManager.getLightFontColor(context))
        rewardFloatingButton.setOnClickListener {
            viewModel.onCLickOnRewardFloatingButton()
        }
        rewardFloatingButton.contentDescription = AccessibilityHandler.get().callback.rewardsEnterPromoCodeButton
    }

    private fun setupPointBarFullView() {
        pointBarFullView.setOnClickListener {
            viewModel.onClickPointBarFullView()
        }

        pointBarFullView.setTitleContentDescription(AccessibilityHandler.get().callback.loyaltyFloatingHeaderTitleLabel)
        pointBarFullView.setNumberOfPointsContentDescription(AccessibilityHandler.get().callback.loyaltyFloatingHeaderPointsLabel)
        pointBarFullView.setPointBarImage(
            brandResourceManager.getAsset(context, "disclosure_16"),
            DrawablesUtil.iconDisclosure16(context)
        )
    }

    private fun setupRvButtons(discountButtons: DiscountButtons) {
        // Visibility comes from the emitted flag, but the layout manager, adapter, decoration and
        // animation are set up even when the row is hidden.
        rvButtons.visibility = if (discountButtons.visible) View.VISIBLE else View.GONE
        rvButtons.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL,
            false
        )
        discountButtonsAdapter = DiscountButtonsAdapter(
            discountButtons.buttons,
            activeCoordinator,
            openedFromPopup
        )
        rvButtons.addItemDecoration(itemEndDividerDecoration)
        rvButtons.adapter = discountButtonsAdapter
        // Jumps to the last button, plays the slide-in animation, then after 500 ms scrolls
        // smoothly back to the first button, so the row visibly sweeps from its end to its start.
        rvButtons.scrollToPosition(discountButtonsAdapter?.itemCount?.minus(1) ?: 1)
        val handler = Handler(Looper.getMainLooper())
        val animation: Animation = AnimationUtils.loadAnimation(context, R.anim.push_left_in)
        rvButtons.startAnimation(animation)
        handler.postDelayed({ rvButtons.smoothScrollToPosition(0) }, 500)
    }

    /**
     * Each read builds a new decoration. It draws a transparent divider and adds a margin_8 gap to
     * the right of every item, the last one included.
     */
    private val itemEndDividerDecoration: DividerItemDecoration
        get() {
            val itemDecoration =
                object : DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL) {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        outRect.right = resources.getDimensionPixelSize(R.dimen.margin_8)

                    }
                }
            val divider = ColorDrawable(Color.TRANSPARENT)
            itemDecoration.setDrawable(divider)

            return itemDecoration
        }

    /**
     * Colours a text of the form points, separator, currency: the points and the currency part get
     * the default font colour, and the separator gets the 40 percent colour. Example: "120 | 1.20"
     * gives numberString "120" (length 3). Characters 0 to 2 get the default colour, character 4
     * (the "|") gets the 40 percent colour, and characters 6 to 8 get the default colour, so the
     * final character and the spaces keep no span. The offsets assume exactly one space on each
     * side of the separator.
     */
    private fun getPointsForProgramTypeConvertToCurrency(pointsText: String) {
        val spannable = SpannableString(pointsText)
        // Text before the "|" separator is the points value
        val numberString = pointsText.split("|")[0].trim()

        spannable.setSpan(
            ForegroundColorSpan(ResourceManager.getFontDefaultColor(context)),
            0, numberString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            ForegroundColorSpan(
                ResourceManager.getFontDefaultColor40(context)
            ),
            numberString.length + 1,
            numberString.length + 2,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        spannable.setSpan(
            ForegroundColorSpan(ResourceManager.getFontDefaultColor(context)),
            numberString.length + 3,
            spannable.length - 1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        pointBarFullView.setNumberOfPointsText(spannable)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to the page currently shown in the pager. Before the adapter
        // exists, nothing is forwarded.
        val fragment = rewardTabFragmentAdapter?.getFragmentByPosition(rewardViewPager2.currentItem)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Left-to-right linear gradient across the banner, from the first system process colour to the
     * second.
     */
    private fun getGradientDrawableForBanner(): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.shape = GradientDrawable.RECTANGLE
        gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
        gradientDrawable.orientation = GradientDrawable.Orientation.LEFT_RIGHT
        gradientDrawable.colors = intArrayOf(
            ResourceManager.getSystemProcess1(context),
            ResourceManager.getSystemProcess2(context)
        )
        return gradientDrawable
    }
}
