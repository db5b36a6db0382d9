/*
 * Holds one choice of a discount group, as Gson parses it and as Android Parcels carry it between
 * components. A main combo item or a menu item backs it. getItem picks the combo first, so the
 * disabled, served and order-type checks all delegate to that one item. The checked flag starts
 * from the backend's preselection and then follows setChecked. areMandatoryItemsSelected tells
 * whether the chosen item has every required choice made. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;

import java.util.Objects;

/**
 * One choice of a discount group: a menu item (at a given price level) or a main combo item, and
 * whether the customer checked it.
 */
public class DiscountObject implements Parcelable {
    private long id;
    @SerializedName("discount_group_id")
    private long discountGroupId;
    @SerializedName("menu_item")
    private Item menuItem;
    @SerializedName("menu_item_price_level")
    private PriceLevel menuItemPriceLevel;
    @SerializedName("main_combo_item")
    private MainComboItem mainComboItem;
    @SerializedName("is_preselected")
    private boolean isChecked;

    public DiscountObject() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; moving one in only one
     * place shifts every later field.
     */
    protected DiscountObject(Parcel in) {
        this.id = in.readLong();
        this.discountGroupId = in.readLong();
        this.menuItem = in.readParcelable(Item.class.getClassLoader());
        this.menuItemPriceLevel = in.readParcelable(PriceLevel.class.getClassLoader());
        this.mainComboItem = in.readParcelable(MainComboItem.class.getClassLoader());
        // The flag travels as one byte, and any non-zero byte reads back as checked.
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild objects from a Parcel, including arrays of them.
     */
    public static final Creator<DiscountObject> CREATOR = new Creator<DiscountObject>() {
        @Override
        public DiscountObject createFromParcel(Parcel source) {
            return new DiscountObject(source);
        }

        @Override
        public DiscountObject[] newArray(int size) {
            return new DiscountObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.discountGroupId);
        dest.writeParcelable(this.menuItem, flags);
        dest.writeParcelable(this.menuItemPriceLevel, flags);
        dest.writeParcelable(this.mainComboItem, flags);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    public long getId() {
        return id;
    }

    public long getDiscountGroupId() {
        return discountGroupId;
    }

    public void setDiscountGroupId(long discountGroupId) {
        this.discountGroupId = discountGroupId;
    }

    public Item getMenuItem() {
        return menuItem;
    }

    public PriceLevel getMenuItemPriceLevel() {
        return menuItemPriceLevel;
    }

    public MainComboItem getMainComboItem() {
        return mainComboItem;
    }

    /** The main combo item when there is one, else the menu item. */
    public ItemInterface getItem() {
        // When both are set, the combo wins, so every check below ignores the menu item.
        return mainComboItem != null ? mainComboItem : menuItem;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /** An object without an item counts as disabled. */
    public boolean isDisabled() {
        ItemInterface item = getItem();
        return item == null || item.isDisabled();
    }

    public boolean isServed() {
        ItemInterface item = getItem();
        // No item means not served, just as isDisabled treats no item as disabled, so an empty
        // object fails both checks.
        return item != null && item.isServed();
    }

    /** The menu check, or with cartItem the check of an item already in the cart. */
    public boolean allowTakeout(boolean cartItem) {
        ItemInterface item = getItem();
        // cartItem selects the item's cart variant; for a combo that variant only counts the
        // checked side items, see MainComboItem.allows.
        return item != null && (cartItem ? item.allowTakeoutCartItem() : item.allowTakeout());
    }

    public boolean allowDelivery(boolean cartItem) {
        ItemInterface item = getItem();
        return item != null && (cartItem ? item.allowDeliveryCartItem() : item.allowDelivery());
    }

    public boolean allowFoodspot(boolean cartItem) {
        ItemInterface item = getItem();
        return item != null && (cartItem ? item.allowFoodspotCartItem() : item.allowFoodspot());
    }

    public boolean allowDineIn(boolean cartItem) {
        ItemInterface item = getItem();
        return item != null && (cartItem ? item.allowDineInCartItem() : item.allowDineIn());
    }

    /**
     * The menu item's mandatory modifiers are chosen; for a combo also every group of the combo
     * meal has its item and modifiers chosen.
     */
    public boolean areMandatoryItemsSelected() {
        // A combo with no menu item or no combo meal passes for that part, so only the parts
        // present are checked.
        if (mainComboItem != null) {
            Item comboMenuItem = mainComboItem.getMenuItem();
            boolean mainItemValid = comboMenuItem == null || comboMenuItem.allMandatoryModifiersSelected();
            return mainItemValid && (mainComboItem.getComboMeal() == null || mainComboItem.getComboMeal().isValidToAddToCart());
        }
        // With neither item the object passes here, while isDisabled still reports it disabled.
        return menuItem == null || menuItem.allMandatoryModifiersSelected();
    }

    /**
     * Same object, same checked state and the same choices on its item.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DiscountObject)) return false;
        DiscountObject that = (DiscountObject) o;
        // The item's own equals is compared, so the same object with other choices is not equal.
        return id == that.id && isChecked == that.isChecked && Objects.equals(getItem(), that.getItem());
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which equal objects always share, so hash-based collections stay
        // consistent with the wider equals.
        return Objects.hash(id);
    }
}
