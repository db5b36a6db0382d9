/*
 * Hosts the bottom tab bar screen. It builds the tabs from app configuration and the loyalty
 * program settings, and swaps a lazily cached fragment into the container on each tab change. It
 * also starts the other activities that fragments ask for through TabNavigationCoordinator. Three
 * view models feed it: announcements and the active discount badge, reordering results, and the
 * unread message badge. All are observed once in onCreate and refreshed on every onResume, which
 * also acts on any pending deep link from the DeepLinkUtils singleton and then clears it. Fragment
 * view creation sets container margins and a status bar tint that fades in as content scrolls.
 */
package com.dorrifen.menuwhite.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.dorrifen.menuwhite.ErrorHelper;
import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.coordinators.TabNavigationCoordinator;
import com.dorrifen.menuwhite.flows.PopupFlow;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.customtab.CustomTabFragment;
import com.dorrifen.menuwhite.fragments.discounts.RewardsTabFragment;
import com.dorrifen.menuwhite.fragments.home.HomeFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.StoreFinderFragment;
import com.dorrifen.menuwhite.fragments.profile.ProfileFragment;
import com.dorrifen.menuwhite.modelenums.TabType;
import com.dorrifen.menuwhite.models.analytics.AnalyticsCustomAttributes;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.menuwhite.models.analytics.LinkLocations;
import com.dorrifen.menuwhite.models.analytics.attributes.Attributes;
import com.dorrifen.menuwhite.models.analytics.type.HomeType;
import com.dorrifen.menuwhite.models.analytics.type.ProfileType;
import com.dorrifen.menuwhite.models.analytics.type.RewardsType;
import com.dorrifen.menuwhite.utils.ConfigUtils;
import com.dorrifen.menuwhite.utils.DeepLinkUtils;
import com.dorrifen.menuwhite.utils.MenuUtils;
import com.dorrifen.menuwhite.utils.ResourceManager;
import com.dorrifen.menuwhite.viewmodels.MainViewModel;
import com.dorrifen.menuwhite.viewmodels.MainViewModelFactory;
import com.dorrifen.menuwhite.viewmodels.reordering.ReorderingViewModel;
import com.dorrifen.menuwhite.viewmodels.reordering.ReorderingViewModelFactory;
import com.dorrifen.menuwhite.viewmodels.richmessages.RichMessagesViewModel;
import com.dorrifen.menuwhite.views.Animation;
import com.dorrifen.menuwhite.views.custom.MenuScrollView;
import com.dorrifen.menuwhite.views.molecules.tab.TabNavigationView;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.ProgramType;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.utils.Preferences;

import java.util.Locale;

/**
 * Registered with the tab bar as its TabChangeListener in initUI, and serves as the coordinator
 * that fragments call for navigation.
 */
public class TabNavigationActivity extends BaseActivity implements TabNavigationCoordinator,
        TabNavigationView.TabChangeListener {
    /**
     * Log tag used only for the announcement fetch error.
     */
    final private static String TAG = "MainViewModel";

    /**
     * Set in onRestoreInstanceState and checked and reset in onResume, so the tab bar is rebuilt
     * once after state restoration.
     */
    private boolean isRestored = false;
    /**
     * A single external listener slot. Each registration replaces the previous one, and it is
     * notified before the fragment swap in onTabChanged.
     */
    private TabNavigationView.TabChangeListener tabChangeListener;

    // Accumulated vertical scroll of the fragment's RecyclerView
    int totalRecyclerScroll = 0;

    /**
     * Tab fragments are created on first selection and reused afterwards, so each tab keeps one
     * instance for the activity's lifetime.
     */
    private BaseFragment homeTabFragment;
    private BaseFragment orderTabFragment;
    private RewardsTabFragment rewardsFragment;
    private ProfileFragment profileFragment;
    private CustomTabFragment customTabFragment;

    /**
     * Drives the reorder flow: onOrderAgainClickFromHome starts a request, and the observers in
     * observeViewModelChanges handle success or failure.
     */
    private ReorderingViewModel viewModelReordering;

    /**
     * Holds the venue and order type from the most recent onOrderAgainClickFromHome call; the
     * reorder success observer reads both.
     */
    private int idVenue;
    private OrderType.Type currentOrderType;
    /**
     * Built directly with new rather than through a ViewModelProvider, so each onCreate gets a
     * fresh instance.
     */
    private RichMessagesViewModel richMessagesViewModel;

    private MainViewModel viewModel;
    /**
     * Taken from the application context, so the Application class must implement
     * AnalyticsCallback or the cast in onCreate throws ClassCastException.
     */
    private AnalyticsCallback analyticsCallback;

    /**
     * View models are created before initViews and observeViewModelChanges because both use them;
     * coreModule is inherited from BaseActivity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analyticsCallback = (AnalyticsCallback) getApplicationContext();

        ViewModelProvider.Factory factory = new MainViewModelFactory(getApplication(),
                coreModule);
        viewModel = new ViewModelProvider(this, factory).get(
                MainViewModel.class);

        ViewModelProvider.Factory factoryReordering = new ReorderingViewModelFactory(getApplication(),
                coreModule);
        viewModelReordering = new ViewModelProvider(this, factoryReordering).get(ReorderingViewModel.class);

        richMessagesViewModel = new RichMessagesViewModel(MenuCoreModule.get());

        // Views are built before observers are attached, since several observers write to
        // tabNavigationView.
        initViews(savedInstanceState);
        observeViewModelChanges();

        // The overlay flag is raised only on the very first launch, because the first-run flag is
        // cleared in the same step.
        if (Preferences.isFirstRun(this)) {
            Preferences.setIsFirstRun(this, false);
            Preferences.setShouldShowLocationPermissionOverlay(this, true);
        }
    }

    private void observeViewModelChanges() {
        // A new announcement opens its details on top of the active fragment, which must be a
        // BaseFragment for the cast to succeed.
        viewModel.showAnnouncement.observe(this, announcement ->
                onGoToNewsDetailsScreen((BaseFragment) getActiveFragment(), announcement, true));
        viewModel.showErrorMessage.observe(this, error ->
                Log.e(TAG, "Error during fetching announcement", error));

        // On a successful reorder request, logs the click and starts the reorder flow using
        // idVenue and currentOrderType stored by onOrderAgainClickFromHome.
        viewModelReordering.getUpdateReordering().observe(this, itemSelectionData -> {
            viewModelReordering.logClickedReorderingLink(currentOrderType, this, getScreenName());
            startReorderingFlow(idVenue, itemSelectionData);
        });

        // Hides the progress overlay shown in onOrderAgainClickFromHome; the error must be a
        // VolleyError for the cast to succeed.
        viewModelReordering.getReorderingNotPossible().observe(this, error -> {
            showProgressOverlay(false);
            ErrorHelper.handleError(this, (VolleyError) error, null);
        });

        // The unread messages count controls the badge on the PROFILE tab.
        richMessagesViewModel.getShowUnreadIndicator().observe(this,
                showUnread -> tabNavigationView.setTabIndicatorVisible(TabType.PROFILE, showUnread));

        // One boolean drives the badges on all reward-related tabs through
        // showActiveDiscountIndicator.
        viewModel.showActiveRewardIndicator.observe(this, this::showActiveDiscountIndicator);
    }

    /**
     * Android calls this only when there is saved state, and before onResume, so the flag is
     * already set when onResume checks it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isRestored = true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        initUI();
    }

    /**
     * Tabs are added in a fixed order. HOME appears only if the config supplies a home fragment
     * and ORDER only if enabled. Exactly one of LOYALTY or OFFERS is added, CUSTOM only for a
     * language with a custom tab, and PROFILE always. The initial tab is HOME when available,
     * otherwise ORDER.
     */
    private void initUI() {

        tabNavigationView.setBackgroundColor(ResourceManager.getBackgroundDefault(this));
        tabNavigationView.setVisibility(View.VISIBLE);
        tabNavigationView.setTabChangeListener(this);

        // Only whether this is null matters here; onTabChanged asks the config again the first
        // time HOME is selected.
        BaseFragment fragment = ConfigUtils.getConfig(this).getHomeFragment();
        if (fragment != null) {
            tabNavigationView.addTab(TabType.HOME);
        }

        if (ConfigUtils.isOrderTabEnabled(this)) {
            tabNavigationView.addTab(TabType.ORDER);
        }

        // The rewards tab is either `Loyalty` or `Offers`, depending on the program type and
        // whether the brand has rewards.
        boolean shouldWeShowOffer = coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY
                || coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT
                || !coreModule.hasRewards();
        // For example, a CONVERT_TO_CURRENCY program gives OFFERS, a different program type with
        // rewards gives LOYALTY, and any program type without rewards gives OFFERS.
        tabNavigationView.addTab(!shouldWeShowOffer ? TabType.LOYALTY : TabType.OFFERS);

        // The lookup key is the default locale's language code, such as "en".
        if (ConfigUtils.hasCustomTab(Locale.getDefault().getLanguage())) {
            tabNavigationView.addTab(TabType.CUSTOM);
        }

        tabNavigationView.addTab(TabType.PROFILE);

        tabNavigationView.changeToTab(fragment != null ? TabType.HOME : TabType.ORDER);

        // The toolbar inherited from BaseActivity is hidden on this screen.
        getToolbar().setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);

        // The extra is a TabType ordinal. A missing extra yields 0, the first enum constant, and a
        // value outside the enum's range throws ArrayIndexOutOfBoundsException.
        int idTab = intent.getIntExtra("deeplink_tab_type_id", 0);
        tabNavigationView.changeToTab(TabType.values()[idTab]);

        // Removing the extra keeps a later read of this intent object from switching tabs again.
        intent.removeExtra("deeplink_tab_type_id");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The activity has been restored; rebuild the tab views.
        if (isRestored && coreModule.getBrand() != null) {
            // Reset `isRestored`
            isRestored = false;
            // Clearing the tab bar first keeps initUI's addTab calls from stacking onto the
            // existing tabs. If the brand is still null, isRestored stays true and the rebuild is
            // tried again on a later resume.
            tabNavigationView.removeAllViews();
            initUI();
        }

        // Runs after any rebuild, so a deep link tab switch targets the current tabs.
        handleDeepLink();

        // These refreshes run on every resume; their results arrive through the observers set up
        // in observeViewModelChanges.
        viewModel.checkAnnouncement();
        viewModel.checkActiveDiscount();
        richMessagesViewModel.getNumberOfUnreadMessages();

        OrderType currentOrder = coreModule.getCurrentOrderTypeInCart();

        // Clear a DELIVERY or FOODSPOT order type left in the cart.
        if (currentOrder != null && (currentOrder.getType() == OrderType.Type.DELIVERY
                || currentOrder.getType() == OrderType.Type.FOODSPOT)) {
            // Only DELIVERY and FOODSPOT are cleared; any other order type stays in the cart.
            coreModule.clearCurrentOrderTypeInCart();
        }

        MenuUtils.handleLocationPermissionOverlay(this);

        // Signals the application on every resume, after the screen's own refreshes have been
        // requested.
        analyticsCallback.onAnalyticsReady();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; an empty result array, as for a cancelled
        // request, refreshes nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted, the screens drawn without the location (Home's Near you) ask for it again.
        if (requestCode == MenuUtils.REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateActiveFragmentView();
        }
    }

    @Override
    protected void handleDeepLink() {
        // Exactly one action runs per deep link type; unknown types and a null link do nothing but
        // the final clear.
        super.handleDeepLink();
        DeepLinkUtils.DeepLink deepLink = DeepLinkUtils.getInstance().getDeepLink();

        if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.ORDER) {
            // onTabChanged reads the same singleton to build the rewards arguments, so the link
            // must still be set while a switch runs; it is cleared only at the end.
            switchToTab(TabType.ORDER);
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.NEWS_LIST) {
            onGoToNews();
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.COUPONS_LIST) {
            switchToTab(TabType.COUPONS);
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.REWARDS) {
            switchToTab(TabType.LOYALTY);
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.OFFERS) {
            // OFFERS is chosen under the same condition initUI uses to add the offers tab.
            switchToTab(coreModule.getProgramType() == ProgramType.CONVERT_TO_CURRENCY
                    || coreModule.getProgramType() == ProgramType.SURPRISE_AND_DELIGHT
                    || !coreModule.hasRewards() ? TabType.OFFERS : TabType.LOYALTY);
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.REFERRAL_LOYALTY) {
            // Both referral types open the LOYALTY tab; for REFERRAL_OFFER, onTabChanged passes
            // rewards_tab_select as true.
            switchToTab(TabType.LOYALTY);
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.REFERRAL_OFFER) {
            switchToTab(TabType.LOYALTY);
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.RECEIPTS) {
            // Opens receipts and logs the view, with the home page as link location.
            startReceiptsScreen();
        } else if (deepLink != null && deepLink.getType() == DeepLinkUtils.Type.INBOX) {
            goToInbox();
        }

        DeepLinkUtils.getInstance().clearDeepLink();
    }

    /**
     * Also reached from the RECEIPTS deep link; the receipts screen opens before the analytics
     * event is logged.
     */
    private void startReceiptsScreen() {
        Intent intent = new Intent(TabNavigationActivity.this, ReceiptActivity.class);
        startActivity(intent);
        logReorderEvent();
    }

    /**
     * Logs a VIEW_RECEIPTS event whose source page is the active fragment's screen name string, or
     * empty when that fragment is not a BaseFragment.
     */
    private void logReorderEvent() {
        final Fragment activeFragment = getActiveFragment();

        String sourcePage = "";
        if (activeFragment instanceof BaseFragment) {
            sourcePage = getString(((BaseFragment) activeFragment).getScreenName());
        }

        ((AnalyticsCallback) getApplicationContext()).logEventData(new EventData.Builder(ProfileType.VIEW_RECEIPTS)
                .addCustomAttribute(getString(AnalyticsCustomAttributes.SOURCE_PAGE), sourcePage)
                .addCustomAttribute(getString(AnalyticsCustomAttributes.LINK_LOCATION), LinkLocations.HOME_PAGE.value(getApplicationContext()))
                .build());
    }

    /**
     * For a MenuScrollView, binds the status bar tint to it, then inspects its first child. A
     * RecyclerView, whether the view itself or that child, gets the tint and no margin change. Any
     * other view gets a bottom margin of the tab bar height so content clears the tabs. Its top
     * margin is 0 for HomeFragment and the status bar height otherwise. The view's layout params
     * must be MarginLayoutParams for the cast to succeed.
     */
    private void setPaddingsForContainer(View fragmentView) {
        if (fragmentView instanceof MenuScrollView) {
            animateStatusBarColor(fragmentView);
            final ViewGroup scrollView = (ViewGroup) fragmentView;
            fragmentView = scrollView.getChildAt(0);
        }

        if (fragmentView instanceof RecyclerView) {
            animateStatusBarColor(fragmentView);
            return;
        }

        // The active fragment must be a BaseFragment here, or the cast throws ClassCastException.
        final BaseFragment currentFragment = (BaseFragment) getActiveFragment();
        if (fragmentView != null) {
            // No top margin for the Home fragment; other fragments are offset by the status bar height
            ((ViewGroup.MarginLayoutParams) fragmentView.getLayoutParams())
                    .setMargins(0, currentFragment instanceof HomeFragment ? 0 : statusBarHeight, 0,
                            getResources()
                                    .getDimensionPixelSize(R.dimen.navigation_tab_height));
        }
    }

    // Fades the status bar color in as the fragment's content scrolls
    private void animateStatusBarColor(View fragmentView) {
        // The tint is applied once from the current offset, then on each scroll change.
        if (fragmentView instanceof MenuScrollView) {
            // Get the current offset in case the fragment has been scrolled already
            appendStatusBarColor(fragmentView.getScrollY());
            ((MenuScrollView) fragmentView).setScrollChangedListener((scrollView, x, y, oldX, oldY) ->
                    appendStatusBarColor(scrollView.getScrollY()));
        } else if (fragmentView instanceof RecyclerView) {
            // The offset is one activity-wide total: it persists across lists and tab switches,
            // and each hooked RecyclerView adds its dy to the same sum.
            appendStatusBarColor(totalRecyclerScroll);
            ((RecyclerView) fragmentView).addOnScrollListener(
                    new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // calculate height for status bar fade during scroll
                            totalRecyclerScroll += dy;

                            appendStatusBarColor(totalRecyclerScroll);
                        }
                    });
        }
    }

    /**
     * Maps scroll distance to status bar alpha over a margin_24 span. If that span were 72 px, a
     * scroll of 36 gives ratio 0.5 and alpha (int)(0.5 × 0.96 × 255) = 122. Any scroll of 72 or
     * more gives 244, and a negative scroll gives a negative alpha that is clamped to 0.
     */
    private void appendStatusBarColor(int scroll) {
        final int heightTransparency = getResources().getDimensionPixelSize(R.dimen.margin_24);
        int bgColor = ResourceManager.getBackgroundDefault(this);

        float ratio = (float) Math.min(scroll, heightTransparency) / heightTransparency;
        // opacity is capped at 96%
        int alfa = (int) (ratio * 0.96 * 255.0);

        if (alfa < 0) {
            alfa = 0;
        } else if (alfa > 255) {
            alfa = 255;
        }

        bgColor = ColorUtils.setAlphaComponent(bgColor, alfa);
        setStatusbarColor(bgColor);
    }

    /**
     * Notifies the external listener, swaps in the tab's cached fragment without animation, and
     * then sets the theme for the new tab.
     */
    @Override
    public void onTabChanged(TabType oldTab, TabType newTab) {
        // Notify the registered listener about the tab change
        if (tabChangeListener != null) {
            tabChangeListener.onTabChanged(oldTab, newTab);
        }

        switch (newTab) {
            case HOME:
                if (homeTabFragment == null) {
                    homeTabFragment = ConfigUtils.getConfig(this).getHomeFragment();
                }
                replaceFragment(homeTabFragment, Animation.NO_ANIMATION);
                break;
            // COUPONS swaps no fragment, so the current fragment stays shown.
            case COUPONS:
                break;
            case ORDER:
                if (orderTabFragment == null) {
                    orderTabFragment = new StoreFinderFragment();
                }
                replaceFragment(orderTabFragment, Animation.NO_ANIMATION);
                break;
            case LOYALTY:
            case OFFERS:
                if (rewardsFragment == null) {
                    rewardsFragment = new RewardsTabFragment();
                }

                // A fresh Bundle is built on each selection. rewards_tab_select is true for OFFERS
                // or REFERRAL_OFFER deep links, false for any other link, and absent when there is
                // no link.
                Bundle bundle = new Bundle();
                if (DeepLinkUtils.getInstance().getDeepLink() != null) {
                    bundle.putBoolean("rewards_tab_select",
                            DeepLinkUtils.getInstance().getDeepLink().getType() == DeepLinkUtils.Type.OFFERS
                                    || DeepLinkUtils.getInstance().getDeepLink().getType() == DeepLinkUtils.Type.REFERRAL_OFFER);
                }
                rewardsFragment.setArguments(bundle);

                replaceFragment(rewardsFragment, Animation.NO_ANIMATION);
                break;
            case PROFILE:
                if (profileFragment == null) {
                    profileFragment = new ProfileFragment();
                }
                replaceFragment(profileFragment, Animation.NO_ANIMATION);
                break;
            case CUSTOM:
                if (customTabFragment == null) {
                    customTabFragment = new CustomTabFragment();
                }
                replaceFragment(customTabFragment, Animation.NO_ANIMATION);
                break;
        }

        // The rewards tabs use the MaterialComponents theme
        setTheme(newTab == TabType.LOYALTY ||
                newTab == TabType.OFFERS ? R.style.Theme_MaterialComponents_Light_NoActionBar
                : R.style.Theme_AppCompat_Light_NoActionBar);
    }

    /**
     * Every fragment view reported here gets the margin and status bar tint setup.
     */
    @Override
    public void onFragmentsViewCreated(View view) {
        super.onFragmentsViewCreated(view);
        setPaddingsForContainer(view);
    }

    @Override
    public void onGoToCouponsList() {
        // Routes through the tab bar, like switchToTab.
        tabNavigationView.changeToTab(TabType.COUPONS);
    }

    @Override
    public void onGoToNews() {
        // Also reached from the NEWS_LIST deep link. Logs VIEW_ALL_NEWS, then opens the news flow
        // in OrderActivity.
        final Fragment activeFragment = getActiveFragment();

        String sourcePage = "";
        if (activeFragment instanceof BaseFragment) {
            sourcePage = getString(((BaseFragment) activeFragment).getScreenName());
        }

        EventData eventData = new EventData.Builder(HomeType.VIEW_ALL_NEWS)
                .addCustomAttribute(Attributes.SOURCE_PAGE.value(this), sourcePage)
                .addCustomAttribute(Attributes.LINK_LOCATION.value(this), LinkLocations.VIEW_ALL_LINK.value(this))
                .build();

        ((AnalyticsCallback) getApplicationContext()).logEventData(eventData);

        Intent intent = new Intent(this, OrderActivity.class);
        BaseActivity.OrderFlow.NEWS.attachTo(intent);
        startActivity(intent);
    }

    /**
     * Does not call super, so Back closes this screen directly instead of popping a fragment back
     * stack entry.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onGoToPaymentMethods() {
        // The source page falls back to the analytics_empty_screen_name string when the active
        // fragment is not a BaseFragment.
        final Fragment activeFragment = getActiveFragment();

        int resId;
        if (activeFragment instanceof BaseFragment) {
            resId = ((BaseFragment) activeFragment).getScreenName();
        } else {
            resId = R.string.analytics_empty_screen_name;
        }

        ((AnalyticsCallback)getApplicationContext()).logEventData(new EventData.Builder(ProfileType.VIEW_PAYMENT_METHODS)
                .addCustomAttribute(getString(AnalyticsCustomAttributes.SOURCE_PAGE), getString(resId))
                .addCustomAttribute(getString(AnalyticsCustomAttributes.LINK_LOCATION), LinkLocations.PAYMENTS_SECTION.value(getApplicationContext()))
                .build());

        Intent intent = new Intent(TabNavigationActivity.this, AuthActivity.class);
        AuthFlow.PAYMENT_METHODS.attachTo(intent);
        intent.putExtra("intent_auth_transition", Animation.ACTIVITY_SLIDE.ordinal());
        // Request code 145 has no case in onActivityResult, so its result reaches only the
        // fragments through the forwarding loop.
        startActivityForResult(intent, 145);
    }

    @Override
    public void onGoToSettings() {
        startActivity(new Intent(TabNavigationActivity.this, SettingsActivity.class));
    }

    @Override
    public void onGoToReceipts() {
        final Fragment activeFragment = getActiveFragment();

        int resId;
        if (activeFragment instanceof BaseFragment) {
            resId = ((BaseFragment) activeFragment).getScreenName();
        } else {
            // -1 marks the absence of a screen name and is logged as an empty source page.
            resId = -1;
        }

        ((AnalyticsCallback)getApplicationContext()).logEventData(new EventData.Builder(ProfileType.VIEW_RECEIPTS)
                .addCustomAttribute(getString(AnalyticsCustomAttributes.SOURCE_PAGE), resId != -1 ? getString(resId) : "")
                .addCustomAttribute(getString(AnalyticsCustomAttributes.LINK_LOCATION), LinkLocations.RECEIPTS_SECTION.value(getApplicationContext()))
                .build());
        startActivity(new Intent(TabNavigationActivity.this, ReceiptActivity.class));
    }

    @Override
    public void switchToTab(TabType type) {
        tabNavigationView.changeToTab(type);
    }

    /**
     * While demographic data is needed, opens the demographic popup instead of refreshing. A
     * RESULT_OK for request 133 calls back here, which refreshes the fragments or opens the popup
     * again.
     */
    @Override
    public void updateActiveFragmentView() {
        if (coreModule.shouldStartDemographic()) {
            Intent intentDemo = new Intent(TabNavigationActivity.this, PopupActivity.class);
            PopupFlow.DEMOGRAPHIC_DATA.attachTo(intentDemo);
            startActivityForResult(intentDemo, 133);
        } else {
            // Refresh every added fragment
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                // Fragments not currently added, or not BaseFragment instances, are skipped.
                if (fragment.isAdded() && fragment instanceof BaseFragment) {
                    BaseFragment baseFragment = ((BaseFragment) fragment);
                    baseFragment.onUpdateView();
                }
            }
        }
    }

    @Override
    public void goToPromotions() {
        startActivity(new Intent(TabNavigationActivity.this, PromotionsActivity.class));
    }

    @Override
    public void goToGeneralFeedback() {
        Intent intent = new Intent(TabNavigationActivity.this, SettingsActivity.class);
        intent.putExtra("intent_general_feedback", true);
        startActivity(intent);
    }

    @Override
    public void onEnterPromoCode() {
        Intent intentPromotion = new Intent(TabNavigationActivity.this, PopupActivity.class);
        PopupFlow.PROMOTION_CODE.attachTo(intentPromotion);
        // The result is not handled in this class; it reaches the fragments through the loop at
        // the end of onActivityResult.
        startActivityForResult(intentPromotion, BaseFragment.REQUEST_PROMO_CODE);
    }

    @Override
    public void goToOffersFilter(int sortOption, boolean filterMode) {
        Intent intent = new Intent(TabNavigationActivity.this, PopupActivity.class);
        intent.putExtra("filter_mode", filterMode);
        intent.putExtra("sort_option", sortOption);
        PopupFlow.OFFERS_FILTER_OVERLAY.attachTo(intent);
        // The current sort option and filter mode are passed to the overlay, and its result is
        // forwarded to the fragments.
        startActivityForResult(intent, BaseFragment.REQUEST_FILTER_DISCOUNTS);
    }

    @Override
    public void onGoToMenuOnSocialMedia() {
        Intent intent = new Intent(TabNavigationActivity.this, SettingsActivity.class);
        intent.putExtra("intent_follow_pages", true);
        startActivity(intent);
    }

    @Override
    public void onGoToAccount() {
        ((AnalyticsCallback)getApplicationContext()).logEventData(new EventData.Builder(ProfileType.ACCOUNT_INFO)
                .addCustomAttribute(Attributes.SOURCE_PAGE.value(getApplicationContext()), getString(R.string.analytics_profile_tab))
                .addCustomAttribute(Attributes.LINK_LOCATION.value(getApplicationContext()), LinkLocations.ACCOUNT_SECTION.value(getApplicationContext()))
                .build());

        Intent intent = new Intent(TabNavigationActivity.this, AuthActivity.class);
        AuthFlow.ACCOUNT.attachTo(intent);
        intent.putExtra("intent_auth_transition", Animation.ACTIVITY_SLIDE.ordinal());
        startActivity(intent);
    }

    /**
     * Uses request code 139, so a RESULT_OK returns the user to the LOYALTY tab.
     */
    @Override
    public void goToLoyaltyProgramFragment() {
        Intent intent = new Intent(TabNavigationActivity.this, PopupActivity.class);
        PopupFlow.LOYALTY_PROGRAM.attachTo(intent);
        startActivityForResult(intent, 139);
    }

    @Override
    public void goToActiveOrders() {
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.ACTIVE_ORDERS.attachTo(intent);
        startActivity(intent);
    }

    @Override
    public void goToShareReferral() {
        Intent intentReferrals = new Intent(TabNavigationActivity.this, ReferralsActivity.class);
        startActivity(intentReferrals);
    }

    @Override
    public void goToLoyalty() {
        // Logs VIEW_HOW_IT_WORKS with the active fragment's screen name, or an empty string, then
        // opens the same loyalty popup as goToLoyaltyProgramFragment.
        final Fragment activeFragment = getActiveFragment();

        String sourcePage = "";
        if (activeFragment instanceof BaseFragment) {
            sourcePage = getString(((BaseFragment) activeFragment).getScreenName());
        }

        final EventData eventData = new EventData.Builder(RewardsType.VIEW_HOW_IT_WORKS)
                .addCustomAttribute(getString(AnalyticsCustomAttributes.SOURCE_PAGE), sourcePage)
                .addCustomAttribute(getString(AnalyticsCustomAttributes.LINK_LOCATION), LinkLocations.HOW_IT_WORKS_LINK.value(getApplicationContext()))
                .build();

        ((AnalyticsCallback) getApplicationContext()).logEventData(eventData);

        Intent intent = new Intent(TabNavigationActivity.this, PopupActivity.class);
        PopupFlow.LOYALTY_PROGRAM.attachTo(intent);
        startActivityForResult(intent, 139);
    }

    /**
     * Only RESULT_OK triggers the request-specific handling here; every result, cancelled ones
     * included, is forwarded to all fragments, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 133:
                    updateActiveFragmentView();
                    break;
                case 139:
                    switchToTab(TabType.LOYALTY);
                    break;
            }
        }

        // Forward the result to the fragments.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the progress overlay until an observer reports success or failure. currentOrderType
     * must be non-null, and the venue and type are kept for the success observer.
     */
    @Override
    public void onOrderAgainClickFromHome(int idTrx, int idVenue, OrderType.Type currentOrderType) {
        showProgressOverlay(true);
        viewModelReordering.reordering(idTrx, currentOrderType.getId());
        this.idVenue = idVenue;
        this.currentOrderType = currentOrderType;
    }

    @Override
    public void goToInbox() {
        startActivity(new Intent(TabNavigationActivity.this, InboxActivity.class));
    }

    /**
     * The single flag sets the badge on the OFFERS, LOYALTY and COUPONS tabs alike.
     */
    @Override
    public void showActiveDiscountIndicator(boolean shouldShow) {
        tabNavigationView.setTabIndicatorVisible(TabType.OFFERS, shouldShow);
        tabNavigationView.setTabIndicatorVisible(TabType.LOYALTY, shouldShow);
        tabNavigationView.setTabIndicatorVisible(TabType.COUPONS, shouldShow);
    }

    /**
     * Keeps only the latest listener; passing null stops notifications.
     */
    @Override
    public void registerOnTabChangedListener(TabNavigationView.TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }
}
