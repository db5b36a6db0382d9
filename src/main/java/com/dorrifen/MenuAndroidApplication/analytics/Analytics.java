/*
 * Supplies a shared base for analytics back ends: subclasses implement initialize, logScreen and
 * logEventData, and may override the login, logout, foreground, ad-attribute, consent and opt-in
 * hooks, which do nothing here. Its main shared work is turning cart entries into a flat list of
 * ProductItem rows. Discounts are walked into their checked items, combos into their menu item and
 * checked combo items, and items into their selected modifiers, with each row linked to the row it
 * was built under. Items reached through a discount are priced at zero. It also reads the
 * customer's birthday answer through the core module's brand and checks background location
 * permission.
 */
package com.dorrifen.MenuAndroidApplication.analytics;

import android.app.Application;

import com.dorrifen.MenuAndroidApplication.Menu;
import com.dorrifen.MenuAndroidApplication.analytics.ad.AdAnalyticAttributes;
import com.dorrifen.menuwhite.activities.PermissionsActivity;
import com.dorrifen.menuwhite.callbacks.OptInCallback;
import com.dorrifen.menuwhite.models.analytics.EventData;
import com.dorrifen.sdk.models.ComboGroup;
import com.dorrifen.sdk.models.ComboItem;
import com.dorrifen.sdk.models.CustomerAccount;
import com.dorrifen.sdk.models.Demographic;
import com.dorrifen.sdk.models.DiscountGroup;
import com.dorrifen.sdk.models.DiscountObject;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.OptinStatus;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Analytics implements BaseAnalytics, OptInCallback {

    public static final String API_KEY = null;
    /**
     * Fetched once when the instance is created; getCustomerDob reads the brand from it on every
     * call.
     */
    protected MenuCoreModule coreModule = MenuCoreModule.get();

    /**
     * Initializes the analytics engine.
     */
    protected abstract void initialize(Application application);

    @Override
    public String getApiKey(Application application, String apiKeyKey) {
        return Utils.getStringMetadata(application, apiKeyKey);
    }

    /**
     * Login, logout, foreground, ad-attribute, consent and both opt-in hooks are empty here, so a
     * subclass need override only those it handles.
     */
    @Override
    public void login(CustomerAccount user) {

    }

    @Override
    public void logout() {

    }

    @Override
    public void logOnAppForeground() {

    }

    public void logAdAttributes(AdAnalyticAttributes adAnalyticAttributes) {

    }

    @Override
    public void setConsentMode() {

    }

    @Override
    public void onPushNotificationOptIn(OptinStatus optinStatus) {

    }

    @Override
    public void onEmailOptIn(OptinStatus optinStatus) {

    }

    public abstract void logScreen(String screenName, Map<String, String> customParams);

    public abstract void logEventData(String eventName, EventData eventData);

    protected String getString(int id) {
        return Menu.getContext().getString(id);
    }

    /**
     * Each top-level entry starts at cartId 1 with no parent and its normal price. Any entry that
     * is neither a DiscountItem nor a MainComboItem is cast to Item, which throws
     * ClassCastException if it is not one. An empty list gives an empty result. Example: an Item
     * with two selected modifiers yields three rows: the item with cartId 1, then the modifiers
     * with cartIds 2 and 3, each with parentCartId 1.
     */
    protected List<ProductItem> getProductItems(String currencyCode, List<ItemInterface> items) {
        List<ProductItem> productItems = new ArrayList<>();

        for (ItemInterface item : items) {
            if (item instanceof DiscountItem) {
                productItems.addAll(getProductsFromDiscount(currencyCode, 0, (DiscountItem) item));
            } else if (item instanceof MainComboItem) {
                productItems.addAll(getProductsFromComboMealV2(currencyCode, 0, null, (MainComboItem) item, false));
            } else {
                productItems.addAll(getProductsFromItem(currencyCode, 0, null, (Item) item, false));
            }
        }

        return productItems;
    }

    /**
     * The discount row comes first, priced from its subtotal. Each checked DiscountObject then
     * adds the rows of its chosen item or combo, parented to the discount row and forced to zero
     * price. Every selected entry is numbered from the discount's cartId, so its own row gets the
     * discount's cartId plus one.
     */
    private List<ProductItem> getProductsFromDiscount(String currencyCode, int currentId, DiscountItem discount) {
        List<ProductItem> products = new ArrayList<>();

        currentId = currentId + 1;
        ProductItem zeroPricedDiscount = new ProductItem.Builder(currentId, discount)
                .setCurrency(currencyCode)
                .build();
        products.add(zeroPricedDiscount);

        // With no groups, only the discount row is returned.
        if (discount.getDiscountGroups() == null) {
            return products;
        }

        for (DiscountGroup discountGroup : discount.getDiscountGroups()) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked()) {
                    ItemInterface selectedItem = discountObject.getItem();

                    if (selectedItem instanceof MainComboItem) {
                        products.addAll(getProductsFromComboMealV2(currencyCode, currentId, zeroPricedDiscount, (MainComboItem) selectedItem, true));
                    } else {
                        products.addAll(getProductsFromItem(currencyCode, currentId, zeroPricedDiscount, (Item) selectedItem, true));
                    }
                }
            }
        }

        return products;
    }

    /**
     * The combo row comes first, with price 0 from its Builder. Its base menu item and modifiers
     * follow, then each checked combo item in group order. All are parented to the combo row and
     * receive inheritedFromDiscount. The groups and their item lists are iterated without null
     * checks, so they must be non-null whenever the combo meal is.
     */
    private List<ProductItem> getProductsFromComboMealV2(String currencyCode, int currentId, ProductItem parent, MainComboItem comboItem, boolean inheritedFromDiscount) {
        List<ProductItem> products = new ArrayList<>();
        currentId = currentId + 1;

        ProductItem comboMealV2 = new ProductItem.Builder(currentId, comboItem)
                .setUseZeroPrice(inheritedFromDiscount)
                .setParentItem(parent)
                .setCurrency(currencyCode)
                .build();
        products.add(comboMealV2);

        if (comboItem.getMenuItem() != null) {
            products.addAll(getProductsFromItem(currencyCode, currentId, comboMealV2, comboItem.getMenuItem(), inheritedFromDiscount));
        }

        if (comboItem.getComboMeal() != null) {
            for (ComboGroup group : comboItem.getComboMeal().getComboGroups()) {
                for (ComboItem comboChild : group.getComboItems()) {
                    if (comboChild.isChecked()) {
                        products.addAll(getProductsFromComboItem(currencyCode, currentId, comboMealV2, comboChild, inheritedFromDiscount));
                    }
                }
            }
        }

        return products;
    }

    /**
     * The combo item row and its modifiers take the combo row's quantity, not the combo item's
     * own. getMenuItem() must be non-null, since the modifiers are read from it.
     */
    private List<ProductItem> getProductsFromComboItem(String currencyCode, int currentId, ProductItem zeroPricedComboMealV2, ComboItem comboItem, boolean inheritedFromDiscount) {
        List<ProductItem> products = new ArrayList<>();
        currentId = currentId + 1;

        ProductItem zeroPricedComboItem = new ProductItem.Builder(currentId, zeroPricedComboMealV2.getQuantity(), comboItem)
                .setUseZeroPrice(inheritedFromDiscount)
                .setParentItem(zeroPricedComboMealV2)
                .setCurrency(currencyCode)
                .build();
        products.add(zeroPricedComboItem);

        for (Modifier modifier : comboItem.getMenuItem().getSelectedModifiers()) {
            currentId = currentId + 1;
            products.add(getProductFromModifier(currencyCode, currentId, zeroPricedComboItem, modifier, inheritedFromDiscount));
        }

        return products;
    }

    /**
     * The item row is followed by one row per selected modifier, with cartIds rising by one from
     * the item's; for example, an item at 3 gives modifiers 4 and 5. The modifier list is iterated
     * directly, so it must not be null.
     */
    private List<ProductItem> getProductsFromItem(String currencyCode, int currentId, ProductItem parent, Item item, boolean inheritedFromDiscount) {
        List<ProductItem> products = new ArrayList<>();
        currentId = currentId + 1;

        ProductItem menuItem = new ProductItem.Builder(currentId, item)
                .setUseZeroPrice(inheritedFromDiscount)
                .setParentItem(parent)
                .setCurrency(currencyCode)
                .build();
        products.add(menuItem);

        for (Modifier modifier : item.getSelectedModifiers()) {
            currentId = currentId + 1;
            products.add(getProductFromModifier(currencyCode, currentId, menuItem, modifier, inheritedFromDiscount));
        }

        return products;
    }

    /**
     * A modifier row copies its parent row's quantity and points at that row, which is either an
     * item row or a combo item row.
     */
    private ProductItem getProductFromModifier(String currencyCode, int currentId, ProductItem parentMenuItemOrComboItem, Modifier modifier, boolean inheritedFromDiscount) {
        return new ProductItem.Builder(currentId, parentMenuItemOrComboItem.getQuantity(), modifier)
                .setUseZeroPrice(inheritedFromDiscount)
                .setParentItem(parentMenuItemOrComboItem)
                .setCurrency(currencyCode)
                .build();
    }

    /**
     * Returns null when there is no brand, when the brand has no birthday demographic, or when the
     * customer has no answer to it; otherwise it returns the answer's value. customerAccount is
     * used only once a birthday question exists, but it must then be non-null.
     */
    protected String getCustomerDob(CustomerAccount customerAccount) {
        String dob = null;

        if (coreModule.getBrand() == null) {
            return dob;
        }

        Demographic birthdayQuestion = coreModule.getBrand().findDemographicByType(Demographic.DemographicType.BIRTHDAY);
        Demographic birthdayAnswer = null;
        if (birthdayQuestion != null) {
            birthdayAnswer = customerAccount.findDemographicById(birthdayQuestion.getId());
        }
        if (birthdayAnswer != null) {
            dob = birthdayAnswer.getDemographicValue();
        }

        return dob;
    }

    /**
     * Delegates to the background-location entry of PermissionsActivity.Permissions, using Menu's
     * context.
     */
    protected boolean isBackgroundLocationEnabled() {
        return PermissionsActivity.Permissions.BG_LOCATION_PERMISSION.checkSelfPermission(Menu.getContext());
    }

}
