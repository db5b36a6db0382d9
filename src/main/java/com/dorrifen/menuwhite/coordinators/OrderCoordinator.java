/*
 * The methods split into navigation calls and getters for the host's toolbar, action bar, status
 * bar and footer button. Calls that open a selection screen take an ActivityResultLauncher, so
 * that screen's result returns to the launcher the caller registered.
 */
package com.dorrifen.menuwhite.coordinators;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.dorrifen.menuwhite.fragments.BaseFragment;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Subcategory;
import com.dorrifen.sdk.models.items.ItemInterface;

/**
 * Navigation inside the ordering flow: menu, subcategories, item updates, order configuration,
 * delivery address and the order summary.
 */
public interface OrderCoordinator extends BaseCoordinator {

    void updateOrderConfiguration();

    void onGoBackToMenu();

    void onSubcategorySelected(Subcategory subcategory, boolean isReordering);

    void onGoToOrderSummary(boolean isReordering);

    /**
     * Passes the item together with its index in the cart and the fragment that raised the event.
     */
    void onUpdateItem(BaseFragment eventSource, ItemInterface item, int indexInCart);

    void onGoToComboMeal(MainComboItem comboItem);

    void onAreaOrMenuNotAssigned();

    void onGoToOrderTypeSelection(ActivityResultLauncher<Intent> launcher);

    void onGoToFoodspotConfigureSelection(ActivityResultLauncher<Intent> launcher);

    void onGoToLanguage(ActivityResultLauncher<Intent> launcher);

    /**
     * Of the two overloads, this one also carries the fragment, venue id and Discount. The other
     * carries only the flow and isReordering.
     */
    void onGoToDeliveryConfigureSelection(ActivityResultLauncher<Intent> launcher, BaseFragment eventSource,
                                          int venueId, Discount discount, BaseFragment.DeliveryFlow deliveryFlow);

    void onGoToDeliveryConfigureSelection(ActivityResultLauncher<Intent> launcher,
                                          BaseFragment.DeliveryFlow deliveryFlow, boolean isReordering);

    void onGoToDeliveryMap(ActivityResultLauncher<Intent> launcher);

    /**
     * This overload adds a latitude, a longitude and a refineLocation flag to the plain map call.
     */
    void onGoToDeliveryMap(ActivityResultLauncher<Intent> launcher, double latitude, double longitude,
                           boolean refineLocation);

    void onDeliveryAddressDeleted(boolean isCurrentAddressDeleted);

    String getToolbarTitle();

    /**
     * Colours are returned as ints.
     */
    int getActionbarColor();

    int getStatusbarColor();

    String getFooterButtonTitle();

    String getFooterButtonInfo();
}
