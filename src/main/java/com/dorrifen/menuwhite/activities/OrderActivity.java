/*
 * Hosts the ordering screens in one activity: onCreate reads the flow marker from the Intent and
 * places one root fragment, or, with no marker, a venue's menu built from the extras. Later
 * screens either stack over the current one inside this activity (subcategory, order summary,
 * item, combo) or open a new OrderActivity through a caller's ActivityResultLauncher with another
 * flow marker attached. After each back-stack change, only the fragment on top is marked visible.
 * Back presses on the catering page, and 3-D Secure redirects that arrive as a new Intent, get
 * special handling before the default behaviour.
 */
package com.dorrifen.menuwhite.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.activity.result.ActivityResultLauncher;

import com.dorrifen.menuwhite.coordinators.OrderCoordinator;
import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.menuwhite.fragments.menufragments.MenuFragment;
import com.dorrifen.menuwhite.fragments.menufragments.MenuSubcategoryFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ComboItemFragment;
import com.dorrifen.menuwhite.fragments.menufragments.ItemFragment;
import com.dorrifen.menuwhite.fragments.news.NewsFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.ActiveOrdersFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.ManualLocationFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.CateringDeliveryFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.DeliveryAddressEnterFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.DeliveryMapFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.DeliveryAddressesFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.FoodspotOrderFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.OrderSummaryFragment;
import com.dorrifen.menuwhite.fragments.orderfragments.OrderTypeSelectionFragment;
import com.dorrifen.menuwhite.views.Animation;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Subcategory;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;

/**
 * The ordering flow: a venue's menu, news and active orders, the catering page and delivery
 * address entry, as its Intent says (BaseActivity.OrderFlow and the menu extras).
 */
public class OrderActivity extends BaseActivity implements OrderCoordinator {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews gets the saved state and runs before any fragment is placed, followed by the
        // back action on the action bar.
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
        setActionbarBack();
        // Every branch requires a null savedInstanceState: on recreation the fragment manager
        // restores the fragments it had, so placing a root again would stack a duplicate.
        if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.CATERING_DELIVERY) {
            replaceFragment(new CateringDeliveryFragment(), Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.DELIVERY_ADDRESS_ENTER) {
            DeliveryAddressEnterFragment fragment = newDeliveryAddressEnterFragment(getIntent());
            // The only screen of this flow, so it is the one the user sees.
            fragment.setFragmentVisible(true);
            replaceFragment(fragment, Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.DELIVERY_ADDRESSES) {
            DeliveryAddressesFragment fragment = new DeliveryAddressesFragment();
            // Only the arguments of the built enter fragment are used, so the addresses list gets
            // the same flow bundle and discount.
            fragment.setArguments(newDeliveryAddressEnterFragment(getIntent()).getArguments());
            replaceFragment(fragment, Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.FOODSPOT) {
            replaceFragment(new FoodspotOrderFragment(), Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.NEWS) {
            NewsFragment newsFragment = new NewsFragment();
            // The only screen of this flow, so its scrolling may set the toolbar title.
            newsFragment.setFragmentVisible(true);
            replaceFragment(newsFragment, Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.ORDER_TYPE) {
            replaceFragment(new OrderTypeSelectionFragment(), Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.DELIVERY_MAP) {
            // All the extras go to the map, so the coordinates and refine flag set in the second
            // onGoToDeliveryMap reach it; an Intent from the first overload carries only the flow
            // marker.
            replaceFragment(DeliveryMapFragment.newInstance(getIntent().getExtras()), Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.ACTIVE_ORDERS) {
            replaceFragment(new ActiveOrdersFragment(), Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == OrderFlow.MANUAL_LOCATION) {
            replaceFragment(new ManualLocationFragment(), Animation.NO_ANIMATION);
        } else if (savedInstanceState == null && OrderFlow.detachFrom(getIntent()) == null) {
            // A venue's menu: the Intent's extras (venue, directory type, discount, address,
            // reordering) are the menu's arguments.
            MenuFragment menu = MenuFragment.Companion.newInstance();
            // This copies into the bundle newInstance prepared, so that bundle must be non-null;
            // with no extras, the menu keeps its own arguments.
            if (getIntent().getExtras() != null) {
                menu.getArguments().putAll(getIntent().getExtras());
            }
            menu.setFragmentVisible(true);
            replaceFragment(menu, Animation.NO_ANIMATION);
        }
    }

    /**
     * Only the screen on top is visible: it alone changes the shared toolbar and footer, and it
     * updates its views when it comes back on top.
     */
    @Override
    public void onBackStackChanged() {
        super.onBackStackChanged();
        // The active fragment is taken once, before the loop, so every fragment is compared
        // against the same top screen.
        Fragment active = getActiveFragment();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setFragmentVisible(fragment == active);
            }
        }
        // The view check skips a top fragment whose view does not exist yet, because onUpdateView
        // would have nothing to update.
        if (active instanceof BaseFragment && active.getView() != null) {
            ((BaseFragment) active).onUpdateView();
        }
    }

    /**
     * The flow bundle the Intent carries (BaseFragment.DeliveryFlow.putInBundle) becomes the
     * fragment's arguments, with the discount when there is one.
     */
    private static DeliveryAddressEnterFragment newDeliveryAddressEnterFragment(Intent intent) {
        Bundle arguments = intent.getBundleExtra(BaseFragment.BUNDLE_DELIVERY_FLOW);
        // The Intent's bundle is copied, so adding the discount below never changes the Intent
        // itself; a missing flow bundle gives empty arguments.
        arguments = arguments != null ? new Bundle(arguments) : new Bundle();
        // The discount key is set only when the extra exists, so the fragment sees no key at all,
        // not a null value, when there is no discount.
        if (intent.hasExtra(BaseFragment.BUNDLE_DISCOUNT)) {
            arguments.putParcelable(BaseFragment.BUNDLE_DISCOUNT, intent.getParcelableExtra(BaseFragment.BUNDLE_DISCOUNT));
        }
        DeliveryAddressEnterFragment fragment = new DeliveryAddressEnterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The catering page goes back through its own history first; leaving it stops its timer.
     */
    @Override
    public void onBackPress() {
        if (getActiveFragment() instanceof CateringDeliveryFragment) {
            CateringDeliveryFragment catering = (CateringDeliveryFragment) getActiveFragment();
            // Going back inside the page keeps the user in this activity, except on the status
            // page, where back leaves the catering screen instead.
            if (catering.canGoBack() && !catering.isOnStatusWebViewPage()) {
                catering.goBack();
                return;
            }
            // The timer is cancelled before the default back handling runs, on every path that
            // leaves the catering page.
            catering.cancelTimer();
        }
        super.onBackPress();
    }

    // The menu's own steps belong to the menu screens of this flow.

    @Override
    public void updateOrderConfiguration() {
    }

    @Override
    public void onGoBackToMenu() {
        // With a stack of menu, subcategory and summary, there are two entries; popping with a
        // null name and POP_BACK_STACK_INCLUSIVE removes both and shows the menu. With no entries
        // the menu is already the root, so the activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            finish();
        }
    }

    /**
     * The subcategory's items open over the menu; back returns to it.
     */
    @Override
    public void onSubcategorySelected(Subcategory subcategory, boolean isReordering) {
        MenuSubcategoryFragment fragment = new MenuSubcategoryFragment();
        Bundle arguments = new Bundle();
        // The subcategory key is a literal here, unlike the reorder key, so it must match the
        // string MenuSubcategoryFragment reads.
        arguments.putParcelable("bundle_subcategory", subcategory);
        arguments.putBoolean(BaseFragment.BUNDLE_IS_REORDER_SUBCATEGORY, isReordering);
        fragment.setArguments(arguments);
        // The screen underneath is hidden before the new one is marked visible, so only one of
        // them is visible until onBackStackChanged recomputes visibility after the add.
        if (getActiveFragment() instanceof BaseFragment) {
            ((BaseFragment) getActiveFragment()).setFragmentVisible(false);
        }
        fragment.setFragmentVisible(true);
        addFragment(fragment, Animation.ACTIVITY_SLIDE);
    }

    /**
     * The cart and checkout, over the menu; back returns to the menu.
     */
    @Override
    public void onGoToOrderSummary(boolean isReordering) {
        addFragment(OrderSummaryFragment.newInstance(isReordering), Animation.ACTIVITY_SLIDE);
    }

    /**
     * The item screen for a cart entry, over the current screen; it updates the entry in place.
     */
    @Override
    public void onUpdateItem(BaseFragment eventSource, ItemInterface item, int indexInCart) {
        // Only plain Item entries open an item screen; other ItemInterface kinds do nothing here.
        if (item instanceof Item) {
            addFragment(ItemFragment.newInstance(indexInCart), Animation.ACTIVITY_SLIDE);
        }
    }

    /**
     * The combo meal screen for a combo the menu offers, over the current screen.
     */
    @Override
    public void onGoToComboMeal(MainComboItem comboItem) {
        addFragment(ComboItemFragment.newInstance(comboItem), Animation.ACTIVITY_SLIDE);
    }

    @Override
    public void onAreaOrMenuNotAssigned() {
        // Without an area or menu there is nothing to order from, so this ordering screen closes.
        finish();
    }

    @Override
    public void onGoToOrderTypeSelection(ActivityResultLauncher<Intent> launcher) {
        // A new OrderActivity is started with the ORDER_TYPE marker, so its onCreate takes that
        // branch, and the caller's launcher receives its result.
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.ORDER_TYPE.attachTo(intent);
        launcher.launch(intent);
    }

    @Override
    public void onGoToFoodspotConfigureSelection(ActivityResultLauncher<Intent> launcher) {
        // Same pattern as the order type, with the FOODSPOT marker choosing FoodspotOrderFragment.
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.FOODSPOT.attachTo(intent);
        launcher.launch(intent);
    }

    @Override
    public void onGoToLanguage(ActivityResultLauncher<Intent> launcher) {
    }

    @Override
    public void onGoToDeliveryConfigureSelection(ActivityResultLauncher<Intent> launcher, BaseFragment eventSource,
                                                 int venueId, Discount discount, BaseFragment.DeliveryFlow deliveryFlow) {
        // Only the discount and flow are passed on to the three-argument overload.
        onGoToDeliveryConfigureSelection(launcher, discount, deliveryFlow);
    }

    @Override
    public void onGoToDeliveryConfigureSelection(ActivityResultLauncher<Intent> launcher,
                                                 BaseFragment.DeliveryFlow deliveryFlow, boolean isReordering) {
        // Passed on with no discount.
        onGoToDeliveryConfigureSelection(launcher, null, deliveryFlow);
    }

    /**
     * The delivery map, to pick the address's point; it starts at the current location.
     */
    @Override
    public void onGoToDeliveryMap(ActivityResultLauncher<Intent> launcher) {
        // No coordinates are added, so the map gets only the flow marker and starts at the current
        // location.
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.DELIVERY_MAP.attachTo(intent);
        launcher.launch(intent);
    }

    /**
     * The delivery map at the given point; refining moves the point of the address shown.
     */
    @Override
    public void onGoToDeliveryMap(ActivityResultLauncher<Intent> launcher, double latitude, double longitude,
                                  boolean refineLocation) {
        Intent intent = new Intent(this, OrderActivity.class);
        OrderFlow.DELIVERY_MAP.attachTo(intent);
        // These three extras reach DeliveryMapFragment.newInstance through the DELIVERY_MAP branch
        // of onCreate.
        intent.putExtra(BaseFragment.BUNDLE_LOCATION_LATITUDE, latitude);
        intent.putExtra(BaseFragment.BUNDLE_LOCATION_LONGITUDE, longitude);
        intent.putExtra(BaseFragment.BUNDLE_REFINE_LOCATION, refineLocation);
        launcher.launch(intent);
    }

    @Override
    public void onDeliveryAddressDeleted(boolean isCurrentAddressDeleted) {
        // Closes this screen with RESULT_OK and an empty result Intent, whichever address was
        // deleted.
        finishActivity(RESULT_OK, new Intent());
    }

    /**
     * Null until a screen registers; onNewIntent forwards redirects only while this is set.
     */
    private com.dorrifen.menuwhite.callbacks.ThreeDRedirectCallback threeDRedirectCallback;

    /**
     * The screen waiting for a 3-D Secure redirect; the redirect comes back as a new Intent.
     */
    public void setThreeDRedirectCallback(com.dorrifen.menuwhite.callbacks.ThreeDRedirectCallback callback) {
        threeDRedirectCallback = callback;
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        // onNewIntent does not replace what getIntent returns, so the redirect is handled only
        // through the Intent passed here.
        super.onNewIntent(intent);
        // Intents without a data URI, or arriving before a callback is set, are ignored.
        if (threeDRedirectCallback != null && intent.getData() != null) {
            threeDRedirectCallback.notifyRedirectComponent(intent);
        }
    }
}
