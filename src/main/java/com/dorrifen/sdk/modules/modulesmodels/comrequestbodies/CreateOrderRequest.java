/*
 * Assembles the body of an order creation request through a Builder. The builder takes the
 * singular point id, copies the order type, tip, discount cards, reorder flag and promise token
 * from an OrderInfo, sorts cart items into lists by kind, and attaches payment and client info.
 * build() then copies each builder field into a new request. After the request is built,
 * addBankedCurrency, addDirectPromoCode and setItems can still change its discount and menu item
 * lists. Each field is sent under its SerializedName key.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.CalculationItem;
import com.dorrifen.sdk.models.ClientInfo;
import com.dorrifen.sdk.models.DiscountGroup;
import com.dorrifen.sdk.models.DiscountObject;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.OrderInfo;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PaymentAdditionalInfo;
import com.dorrifen.sdk.models.PaymentInfo;
import com.dorrifen.sdk.models.Tip;
import com.dorrifen.sdk.models.UnpaidItem;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CreateOrderRequest extends RequestBody {

    @SerializedName("singular_point_id")
    private long singularPointId;

    @SerializedName("order_type")
    private OrderType orderType;

    private Tip tip;

    @SerializedName("menu_items")
    private List<CalculationItem> items;

    @SerializedName("pos_items")
    private List<CalculationItem> posItems;

    @SerializedName("combo_meals")
    private List<CalculationItem> comboMeals;

    @SerializedName("discounts")
    private List<CalculationItem> discounts;

    @SerializedName("payment_info")
    private PaymentInfo paymentInfo;

    @SerializedName("client_info")
    private ClientInfo clientInfo;

    /**
     * This is a boxed Integer, so an id that was never set stays null rather than 0.
     */
    @SerializedName("stored_payment_method_id")
    private Integer paymentMethodId;

    @SerializedName("discount_cards")
    private List<DiscountCardType> discountCards;

    @SerializedName("is_reorder")
    private boolean isReorder;

    @SerializedName("promise_token")
    private String promiseToken;

    /**
     * Lists are assigned by reference, so the request and its builder share the same list objects;
     * adding to the builder after build() also changes the built request.
     */
    private CreateOrderRequest(Builder builder) {
        singularPointId = builder.singularPointId;
        paymentMethodId = builder.paymentMethodId;
        orderType = builder.orderType;
        tip = builder.tip;
        items = builder.items;
        posItems = builder.posItems;
        comboMeals = builder.comboMeals;
        discounts = builder.discounts;
        paymentInfo = builder.paymentInfo;
        clientInfo = builder.clientInfo;
        discountCards = builder.discountCards;
        isReorder = builder.isReorder;
        promiseToken = builder.promiseToken;
    }

    /**
     * Appends a banked currency line to discounts, creating the list if the builder never made
     * one; addDirectPromoCode follows the same pattern for redemption codes.
     */
    public void addBankedCurrency(Double currencyAmount){
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.addBankedCurrency(currencyAmount);
        if (discounts == null)
            discounts = new ArrayList<>();
        discounts.add(calculationItem);
    }

    public void addDirectPromoCode(String promoCode) {
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.addRedemptionCode(promoCode);
        if (discounts == null)
            discounts = new ArrayList<>();
        discounts.add(calculationItem);
    }

    /**
     * Replaces menu_items as a whole, dropping the lines added through the builder, including menu
     * items that punch loyalty discounts contributed.
     */
    public void setItems(List<CalculationItem> items) {
        this.items = items;
    }

    public static class Builder {

        private long singularPointId;
        private OrderType orderType;
        private Tip tip;
        private List<CalculationItem> items;
        private List<CalculationItem> posItems;
        private List<CalculationItem> comboMeals;
        private List<CalculationItem> discounts;
        private PaymentInfo paymentInfo;
        private ClientInfo clientInfo;
        private Integer paymentMethodId;
        private List<DiscountCardType> discountCards;
        private boolean isReorder;
        private String promiseToken;



        /**
         * items and posItems start as empty lists, while comboMeals and discounts stay null until
         * a matching item arrives.
         */
        public Builder(long singularPointId) {
            this.singularPointId = singularPointId;
            this.items = new ArrayList<>();
            this.posItems = new ArrayList<>();
        }

        /**
         * Overwrites the order type, tip, discount cards, reorder flag and promise token together;
         * a null orderInfo throws NullPointerException.
         */
        public Builder setOrderInfo(OrderInfo orderInfo) {
            this.orderType = orderInfo.getOrderType();
            this.tip = orderInfo.getTip();
            this.discountCards = orderInfo.getDiscountCards();
            this.isReorder = orderInfo.getReorderInfo();
            this.promiseToken = orderInfo.getPromiseToken();
            return this;
        }

        /**
         * Passes each element through addItem in list order, appending to lines added earlier; a
         * null list throws NullPointerException.
         */
        public Builder setItems(List<ItemInterface> itemInterfaceList) {
            for (ItemInterface itemInterface : itemInterfaceList)
                addItem(itemInterface);
            return this;
        }

        /**
         * Routes by runtime type into menu_items, combo_meals, pos_items or discounts; any other
         * type is ignored.
         */
        public Builder addItem(ItemInterface itemInterface) {
            if (itemInterface instanceof  Item){
                if (items == null)
                    items = new ArrayList<>();
                items.add(itemInterface.getCalculationItem());
            }
            else if(itemInterface instanceof  MainComboItem){
                if (comboMeals == null)
                    comboMeals = new ArrayList<>();
                comboMeals.add(itemInterface.getCalculationItem());
            }
            else if(itemInterface instanceof UnpaidItem){
                if (posItems == null)
                    posItems = new ArrayList<>();
                posItems.add(itemInterface.getCalculationItem());
            }
            else if(itemInterface instanceof DiscountItem){
                if (discounts == null)
                    discounts = new ArrayList<>();
                discounts.add(itemInterface.getCalculationItem());
                // Under a punch loyalty program, each checked object in the discount's groups also
                // adds a line: an Item to menu_items and a MainComboItem to combo_meals.
                if (MenuCoreModule.get().isPunchLoyaltyProgram()) {
                    DiscountItem discountItem = (DiscountItem) itemInterface;
                    if (discountItem.getDiscountGroups() != null) {
                        for (DiscountGroup discountGroup : discountItem.getDiscountGroups()) {
                            for (DiscountObject discountObject : discountGroup.getItems()) {
                                if (discountObject.isChecked() && discountObject.getItem() instanceof Item) {
                                    if (items == null)
                                        items = new ArrayList<>();
                                    Item menuItem = discountObject.getMenuItem();
                                    // When the linked menu item has no price levels, it is given a
                                    // one-element list holding the discount object's price level
                                    // before it is converted; this changes the Item in place.
                                    if (menuItem != null && CollectionUtils.isEmpty(menuItem.getPriceLevels())) {
                                        menuItem.setPriceLevels(Collections.singletonList(discountObject.getMenuItemPriceLevel()));
                                    }
                                    CalculationItem calculationItem = CalculationItem.addMenuItemToDiscount(menuItem);
                                    items.add(calculationItem);
                                } else if (discountObject.isChecked() && discountObject.getItem() instanceof MainComboItem) {
                                    if (comboMeals == null)
                                        comboMeals = new ArrayList<>();
                                    CalculationItem calculationItem = CalculationItem.addMainComboItemToDiscount(discountObject.getMainComboItem());
                                    comboMeals.add(calculationItem);
                                }
                            }
                        }
                    }
                }
            }
            return this;
        }

        /**
         * Also writes additionalInfo into the PaymentInfo that was passed in, so the caller's
         * object changes; a null paymentInfo throws NullPointerException.
         */
        public Builder setPaymentInfo(PaymentInfo paymentInfo, PaymentAdditionalInfo additionalInfo) {
            this.paymentInfo = paymentInfo;
            paymentInfo.setAdditionalInfo(additionalInfo);
            return this;
        }

        /**
         * True only when all four lists are null or empty. A fresh builder, with two empty lists
         * and two null ones, reports true.
         */
        public boolean isCartEmpty() {
            return (items == null || items.isEmpty()) && (posItems == null || posItems.isEmpty())
                    && (comboMeals == null || comboMeals.isEmpty()) && (discounts == null || discounts.isEmpty());
        }

        /**
         * build() does not check isCartEmpty, so an empty cart still produces a request.
         */
        public CreateOrderRequest build() {
            return new CreateOrderRequest(this);
        }

        public Builder setClientInfo(ClientInfo clientInfo) {
            this.clientInfo = clientInfo;
            return this;
        }

        /**
         * Passing null clears an id set earlier, leaving stored_payment_method_id null.
         */
        public Builder setPaymentMethodId(Integer paymentMethodId) {
            this.paymentMethodId = paymentMethodId;
            return this;
        }
    }
}
