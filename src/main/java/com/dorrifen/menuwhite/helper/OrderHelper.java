/*
 * Holds per-order checkout state (a filtered cart snapshot, the latest calculations, tip slider
 * values, pickup times, travel type and UI flags) and feeds cart items into calculation or order
 * requests. updateCartItems copies the core module's cart and strips discount items according to
 * the loyalty mode, and addItemsToRequest runs it first and then adds each item the menu
 * controller reports as available. The calculations field is read without a null check by
 * getAmountForPayment and getPointsSpent, so setCalculations has to run before either.
 */
package com.dorrifen.menuwhite.helper;

import com.dorrifen.menuwhite.repositories.mapping.MenuController;
import com.dorrifen.menuwhite.utils.CurrencyUtils;
import com.dorrifen.sdk.models.Calculations;
import com.dorrifen.sdk.models.TravelTypeModel;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CalculationsRequest;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.CreateOrderRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderHelper {

    /**
     * Null until updateCartItems first runs, so getCartItems returns null before then.
     */
    private List<ItemInterface> cartItems;

    private boolean isProcessing;

    private double total = 0.0;

    private int tipProgress;

    private int maxTipProgress;

    private List<Date> pickupTimes = new ArrayList<>();

    private boolean isSmartOrderExpanded;

    private Calculations calculations;

    private TravelTypeModel travelingTypeModel = null;

    private boolean isVehicleDetailsVisible = false;

    private final MenuCoreModule coreModule;
    private MenuController menuController;

    public OrderHelper(MenuCoreModule coreModule) {
        this.coreModule = coreModule;
        this.menuController = new MenuController(coreModule);
    }

    public void updateCartItems() {
        // Copies the cart so that the removals below do not change the core module's own list.
        this.cartItems = new ArrayList<>(coreModule.getCart());
        if (coreModule.isMenuLoyaltyProgram()){
            // Menu loyalty: drops any discount item with at least one unfulfilled condition.
            cartItems.removeIf(ii -> ((ii instanceof DiscountItem)
                    && ((DiscountItem) ii).getDiscountConditions().stream()
                    .anyMatch(it -> !it.isFulFilled())));
        } else {
            // Other programs: a discount item is dropped only when calculations exist and report a
            // zero discount; while calculations is null, every discount item stays.
            cartItems.removeIf(ii -> ((ii instanceof DiscountItem)
                    && calculations != null)
                    && calculations.getDiscount() == 0.0f);
        }

    }

    /**
     * Refreshes cartItems as a side effect; a request of any type other than the two handled below
     * is left unchanged.
     */
    public <T> void addItemsToRequest(T request) {
        updateCartItems();
        for (ItemInterface ii : cartItems) {
            if (isItemValidForCalculation(ii)) {
                if (request instanceof CalculationsRequest) {
                    ((CalculationsRequest) request).addItem(ii);
                } else if (request instanceof CreateOrderRequest.Builder) {
                    ((CreateOrderRequest.Builder) request).addItem(ii);
                }
            }
        }
    }

    public boolean isItemValidForCalculation(ItemInterface item) {
        return menuController.isItemAvailableInCart(item);
    }

    public double getAmountForPayment(){
        return calculations.getAmountForPayment();
    }

    /**
     * Returns the formatted tip for the slider value in the current venue's currency, or 0 when
     * the venue offers no tips.
     */
    public double getCurrentTip(float progress) {
        return coreModule.isTipAvailable() ?
                CurrencyUtils.getFormattedTip(new BigDecimal(progress)
                        .doubleValue(), coreModule.getCurrentVenue().getCurrency()) : 0.0f;
    }

    /**
     * Menu loyalty reads points spent from the calculations' loyalty info; punch loyalty charges
     * the first cart discount's point cost, but only when the calculated discount is above zero;
     * all other cases give 0.
     */
    public int getPointsSpent(){
        if (coreModule.isMenuLoyaltyProgram())
            return calculations.getLoyaltyInfo().getPointsSpent();
        else if (coreModule.isPunchLoyaltyProgram() && calculations.getDiscount() > 0
                && getDiscountInCart() != null) {
            return getDiscountInCart().getPointCost();
        }
        return 0;
    }

    /**
     * Static, so it reads the singleton core module's raw cart rather than this helper's filtered
     * copy, and returns the first DiscountItem found, or null for a null or empty cart or one
     * without discounts.
     */
    public static DiscountItem getDiscountInCart() {
        List<ItemInterface> cartItems = MenuCoreModule.get().getCart();
        DiscountItem discountItem = null;
        if (cartItems != null && !cartItems.isEmpty()) {
            for (ItemInterface ii : cartItems) {
                if (ii instanceof DiscountItem) {
                    discountItem = ((DiscountItem) ii);
                    break;
                }
            }
        }
        return discountItem;
    }

    public List<ItemInterface> getCartItems() {
        return cartItems;
    }

    public Calculations getCalculations() {
        return calculations;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public int getTipProgress() {
        return tipProgress;
    }

    public int getMaxTipProgress() {
        return maxTipProgress;
    }

    public List<Date> getPickupTimes() {
        return pickupTimes;
    }

    public boolean isSmartOrderExpanded() {
        return isSmartOrderExpanded;
    }

    public double getTotal() {
        return total;
    }

    public TravelTypeModel getTravelingTypeModel() {
        return travelingTypeModel;
    }

    public boolean isVehicleDetailsVisible() {
        return isVehicleDetailsVisible;
    }

    public void setCalculations(Calculations calculations) {
        this.calculations = calculations;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    public void setTipProgress(int tipProgress) {
        this.tipProgress = tipProgress;
    }

    public void setMaxTipProgress(int maxTipProgress) {
        this.maxTipProgress = maxTipProgress;
    }

    public void setPickupTimes(List<Date> pickupTimes) {
        this.pickupTimes = pickupTimes;
    }

    public void setSmartOrderExpanded(boolean smartOrderExpanded) {
        isSmartOrderExpanded = smartOrderExpanded;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setTravelingTypeModel(TravelTypeModel travelingTypeModel) {
        this.travelingTypeModel = travelingTypeModel;
    }

    public void setVehicleDetailsVisible(boolean vehicleDetailsVisible) {
        isVehicleDetailsVisible = vehicleDetailsVisible;
    }
}
