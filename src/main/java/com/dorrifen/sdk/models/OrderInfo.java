/*
 * Builds the request body for an order calculation, with Gson naming each field. addItems sorts
 * cart entries by their runtime type into three lists of CalculationItem: menu items, combo meals
 * and discounts. Each list is created lazily on its first entry. setTipRate creates or updates the
 * Tip. The Parcel form holds orderType only, so a recreated instance starts with every other field
 * at its default.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;

import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Parcelable{
    @SerializedName("menu_items")
    private List<CalculationItem> menuItems;

    @SerializedName("combo_meals")
    private List<CalculationItem> comboMeals;

    private List<CalculationItem> discounts;

    @SerializedName("promise_token")
    private String promiseToken;

    @SerializedName("discount_cards")
    private List<DiscountCardType> discountCards;

    @SerializedName("is_reorder")
    private boolean isReorder;

    @SerializedName("singular_point_id")
    private int singularPointId;

    @SerializedName("order_type")
    private OrderType orderType;
    /**
     * Stays null until setTipRate is first called.
     */
    private Tip tip;


    /**
     * Checks the types in the order Item, MainComboItem, DiscountItem, so an object that matches
     * more than one goes to the first list that matches; entries of any other type are skipped.
     * Each call appends to the lists, so passing the same items twice adds them twice. A null
     * argument throws NullPointerException at the loop.
     */
    public void addItems(List<ItemInterface> itemsList) {
        for (ItemInterface item : itemsList) {
            if (item instanceof Item) {
                addItemToArray(item);
            } else if (item instanceof MainComboItem) {
                addComboToArray(item);
            } else if (item instanceof DiscountItem) {
                addDiscountToArray(item);
            }
        }
    }
    
    /**
     * Creates the list on first use, so getMenuItems returns null until at least one Item has been
     * added.
     */
    private void addItemToArray (ItemInterface item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        menuItems.add(item.getCalculationItem());
    }
    
    /**
     * Creates the list on first use, so getComboMeals returns null until at least one combo has
     * been added.
     */
    private void addComboToArray(ItemInterface item) {
        if (comboMeals == null) {
            comboMeals = new ArrayList<>();
        }

        comboMeals.add(item.getCalculationItem());
    }
    
    /**
     * Creates the list on first use, so getDiscounts returns null until at least one discount has
     * been added.
     */
    private void addDiscountToArray(ItemInterface item) {
        if (discounts == null) {
            discounts = new ArrayList<>();
        }

        discounts.add(item.getCalculationItem());
    }
    
    /**
     * Reuses the existing Tip when there is one, so any other state it holds is kept; only the
     * rate is overwritten.
     */
    public void setTipRate(int tipRate) {
        Tip tip = this.tip == null ? new Tip() : this.tip;
        tip.setRate(tipRate);
        this.tip = tip;
    }

    public OrderInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only orderType is written; the parcel constructor reads exactly this one value back.
        dest.writeParcelable(this.orderType, flags);
    }

    protected OrderInfo(Parcel in) {
        this.orderType = in.readParcelable(OrderType.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    public List<CalculationItem> getComboMeals() {
        return comboMeals;
    }

    public List<DiscountCardType> getDiscountCards() {
        return discountCards;
    }

    public List<CalculationItem> getDiscounts() {
        return discounts;
    }

    public List<CalculationItem> getMenuItems() {
        return menuItems;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getPromiseToken() {
        return promiseToken;
    }

    /**
     * Returns the is_reorder flag.
     */
    public boolean getReorderInfo() {
        return isReorder;
    }

    public int getSingularPointId() {
        return singularPointId;
    }

    public Tip getTip() {
        return tip;
    }

    public void setComboMeals(List<CalculationItem> comboMeals) {
        this.comboMeals = comboMeals;
    }

    public void setDiscountCards(List<DiscountCardType> discountCards) {
        this.discountCards = discountCards;
    }

    public void setDiscounts(List<CalculationItem> discounts) {
        this.discounts = discounts;
    }

    public void setMenuItems(List<CalculationItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }

    public void setPromiseToken(String promiseToken) {
        this.promiseToken = promiseToken;
    }

    public void setReorderInfo(boolean reorder) {
        isReorder = reorder;
    }

    public void setSingularPointId(int singularPointId) {
        this.singularPointId = singularPointId;
    }
}
