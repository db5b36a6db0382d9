/*
 * Turns cart objects into the nested request shape used for price calculation, and carries that
 * shape as a Parcelable. The ItemInterface constructor picks a builder by runtime type. A plain
 * Item becomes one flat entry. A MainComboItem becomes a combo entry whose items list starts with
 * the main item, followed by each checked combo item. A DiscountItem gets a type id and, only
 * under a menu loyalty program, menuItems and comboMeals lists built from its checked discount
 * objects. The static helpers build child entries and read MenuCoreModule's loyalty mode to decide
 * whether a price level id is filled in.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.items.ComboMeal;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ItemInterface;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.util.ArrayList;
import java.util.List;

public class CalculationItem implements Parcelable {

    public static final Creator<CalculationItem> CREATOR = new Creator<CalculationItem>() {
        @Override
        public CalculationItem createFromParcel(Parcel source) {
            return new CalculationItem(source);
        }

        @Override
        public CalculationItem[] newArray(int size) {
            return new CalculationItem[size];
        }
    };
    private long id;
    @SerializedName(value = "price_level_id")
    private Long priceLevelId;
    /**
     * Boxed so an unset quantity stays null. Combo child entries built by addComboItem and
     * addMainComboItem never set it.
     */
    private Integer quantity;
    private List<Long> modifiers;
    private String comment;
    @SerializedName(value = "type_id")
    private int typeId;
    /**
     * Children of a combo entry, in the order the builders add them: the main item first when
     * there is one, then each checked combo item in group order.
     */
    private List<CalculationItem> items;
    /**
     * Filled only for discount entries, and only when at least one checked discount object was
     * found. Otherwise it stays null, and Gson's default settings leave a null field out of the
     * JSON.
     */
    @SerializedName(value = "menu_items")
    private List<CalculationItem> menuItems;
    @SerializedName(value = "combo_meals")
    private List<CalculationItem> comboMeals;
    @SerializedName(value = "discount_amount")
    private Double discountAmount;
    @SerializedName(value = "redemption_code")
    private String redemptionCode;

    public CalculationItem() {
    }

    /**
     * Checks the argument's runtime type in a fixed sequence and uses the first match. An argument
     * of none of these types, or null, leaves every field at its default: id 0 and the rest null
     * or 0.
     */
    public CalculationItem(ItemInterface item) {
        if (item instanceof Item) {
            initItem((Item) item);
        } else if (item instanceof MainComboItem) {
            initMainComboItem((MainComboItem) item);
        } else if (item instanceof UnpaidItem) {
            // An UnpaidItem contributes only its id. Quantity, modifiers and comment stay null.
            id = item.getId();
        } else if (item instanceof DiscountItem) {
            initDiscountItem((DiscountItem) item);
        }
    }

    /**
     * Copies the selected price level, quantity, modifier ids and comment straight from the Item.
     * The price level is boxed, so whatever the item reports, including 0, is sent.
     */
    private void initItem(Item item) {
        id = item.getId();
        priceLevelId = item.getSelectedPriceLevelId();
        quantity = item.getQuantity();
        modifiers = item.getSelectedModifiersIds();
        comment = item.getComment();
    }

    private void initComboMeal(ComboMeal item) {
        id = item.getId();
        quantity = item.getQuantity();
        items = new ArrayList<>();
        CalculationItem calculationItem;
        for (ComboGroup comboGroup : item.getComboGroups()) {
            for (ComboItem comboItem : comboGroup.getComboItems()) {
                if (comboItem.isChecked()) {
                    calculationItem = addComboItem(comboItem);
                    items.add(calculationItem);
                }
            }
        }
    }

    /**
     * The main item is always added first, even when the combo meal is null. Checked combo items
     * are appended only when a combo meal exists.
     */
    private void initMainComboItem(MainComboItem mainComboItem) {
        ComboMeal comboMeal = mainComboItem.getComboMeal();
        // Falls back to id 0 when the main item has no combo meal, so the entry is still built
        // rather than failing.
        id = comboMeal != null ? comboMeal.getId() : 0;
        quantity = mainComboItem.getQuantity();
        items = new ArrayList<>();
        CalculationItem calculationItem = addMainComboItem(mainComboItem);
        items.add(calculationItem); //adding main item
        CalculationItem comboItem;
        if (comboMeal != null) {
            for (ComboGroup comboGroup : comboMeal.getComboGroups()) {
                for (ComboItem item : comboGroup.getComboItems()) {
                    if (item.isChecked()) {
                        comboItem = addComboItem(item);
                        items.add(comboItem);
                    }
                }
            }
        }
    }

    /**
     * Sets id, quantity and typeId for every discount item. The nested menuItems and comboMeals
     * lists are built only when a menu loyalty program is active.
     */
    private void initDiscountItem(DiscountItem item) {
        id = item.getId();
        quantity = item.getQuantity();
        // A missing discount type falls back to type id 1. Otherwise the type's toInt() value is
        // used.
        typeId = item.getType() != null ? item.getType().toInt() : 1;

        if (item.getDiscountGroups() != null) {
            // When discount groups exist, getType() is read again with the same fallback to type 1.
            typeId = item.getType() != null ? item.getType().toInt() : 1;
        }

        CalculationItem calculationItem;
        // Outside a menu loyalty program, the discount's groups are ignored, and menuItems and
        // comboMeals stay null.
        if (MenuCoreModule.get().isMenuLoyaltyProgram()) {
            if (item.getDiscountGroups() != null) {
                for (DiscountGroup discountGroup : item.getDiscountGroups()) {
                    for (DiscountObject obj : discountGroup.getItems()) {
                        // Only checked objects are sent. The runtime type of getItem() picks the
                        // list: an Item goes to menuItems and a MainComboItem goes to comboMeals.
                        // A checked object of any other type is skipped.
                        if (obj.isChecked() && obj.getItem() instanceof Item) {
                            // Each list is created on first use, so it stays null when the groups
                            // contain no matching checked object.
                            if (menuItems == null) {
                                menuItems = new ArrayList<>();
                            }
                            Item menuItem = obj.getMenuItem();
                            calculationItem = addMenuItemToDiscount(menuItem);
                            menuItems.add(calculationItem);
                        } else if (obj.isChecked() && obj.getItem() instanceof MainComboItem) {
                            if (comboMeals == null) {
                                comboMeals = new ArrayList<>();
                            }
                            calculationItem = addMainComboItemToDiscount(obj.getMainComboItem());
                            comboMeals.add(calculationItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a flat entry from the menu item's id, quantity, modifier ids and comment. A price
     * level id is added only under the punch loyalty program, and otherwise stays null.
     */
    public static CalculationItem addMenuItemToDiscount(Item item) {
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.id = item.getId();
        calculationItem.quantity = item.getQuantity();
        calculationItem.modifiers = item.getSelectedModifiersIds();
        calculationItem.comment = item.getComment();

        if (MenuCoreModule.get().isPunchLoyaltyProgram()) {
            // A non-zero selected price level wins. For example, a selected id of 0 with price
            // levels whose ids are 7 and 9 sends 7. With no price levels at all, priceLevelId
            // stays null.
            if (item.getSelectedPriceLevelId() != 0) {
                calculationItem.priceLevelId = item.getSelectedPriceLevelId();
            } else {
                if (!CollectionUtils.isEmpty(item.getPriceLevels()))
                    calculationItem.priceLevelId = item.getPriceLevels().get(0).getId();
            }
        }
        return calculationItem;
    }

    private CalculationItem addComboMealToDiscoount(ComboMeal item) {
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.id = item.getId();
        calculationItem.quantity = item.getQuantity();
        calculationItem.items = new ArrayList<>();
        for (ComboGroup comboGroup : item.getComboGroups()) {
            for (ComboItem comboItem : comboGroup.getComboItems()) {
                if (comboItem.isChecked()) {
                    calculationItem.items.add(addComboItem(comboItem));
                }
            }
        }
        return calculationItem;
    }

    /**
     * Unlike initMainComboItem, this reads getComboMeal() without a null check, so the main combo
     * item must have a combo meal.
     */
    public static CalculationItem addMainComboItemToDiscount(MainComboItem mainComboItem) {
        CalculationItem calculationItem = new CalculationItem();
        calculationItem.id = mainComboItem.getComboMeal().getId();
        // A quantity of 0 is sent as 1, while any other value passes through unchanged. So 0
        // becomes 1, and 3 stays 3.
        if (mainComboItem.getQuantity() == 0) {
            calculationItem.quantity = 1;
        } else {
            calculationItem.quantity = mainComboItem.getQuantity();
        }
        calculationItem.items = new ArrayList<>();
        calculationItem.items.add(addMainComboItem(mainComboItem));
        for (ComboGroup comboGroup : mainComboItem.getComboMeal().getComboGroups()) {
            for (ComboItem comboItem : comboGroup.getComboItems()) {
                if (comboItem.isChecked()) {
                    calculationItem.items.add(addComboItem(comboItem));
                }
            }
        }
        return calculationItem;
    }

    /**
     * Uses the combo item's own id, but takes the comment and modifier ids from its menu item,
     * which must be non-null. Quantity and price level stay null.
     */
    private static CalculationItem addComboItem(ComboItem comboItem) {
        CalculationItem calculationItem;
        calculationItem = new CalculationItem();
        calculationItem.id = comboItem.getId();
        calculationItem.comment = comboItem.getMenuItem().getComment();
        calculationItem.modifiers = comboItem.getMenuItem().getSelectedModifiersIds();
        return calculationItem;
    }

    /**
     * The entry's id is the main combo item's id, not its combo meal's. Comment and modifiers are
     * copied only when a menu item is present.
     */
    private static CalculationItem addMainComboItem(MainComboItem mainComboItem) {
        CalculationItem calculationItem;
        calculationItem = new CalculationItem();
        calculationItem.id = mainComboItem.getId();
        Item menuItem = mainComboItem.getMenuItem();
        if (menuItem != null) {
            calculationItem.comment = menuItem.getComment();
            calculationItem.modifiers = menuItem.getSelectedModifiersIds();
        }

        // Under the punch loyalty program, the price level id is copied when the main combo item
        // has a price level. Otherwise it stays null.
        if (MenuCoreModule.get().isPunchLoyaltyProgram()) {
            if (mainComboItem.getPriceLevel() != null) {
                calculationItem.priceLevelId = mainComboItem.getPriceLevel().getId();
            }
        }

        return calculationItem;
    }

    /**
     * Stores the amount as discountAmount. A later call replaces the earlier value rather than
     * adding to it.
     */
    public void addBankedCurrency(Double currencyAmount) {
        this.discountAmount = currencyAmount;
    }

    public void addRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence here must match the Parcel constructor field for field. Boxed fields go
        // through writeValue so that null survives the round trip. The three child lists are
        // written as typed lists of CalculationItem, so nested entries are written through this
        // same method.
        dest.writeLong(this.id);
        dest.writeValue(this.priceLevelId);
        dest.writeValue(this.quantity);
        dest.writeList(this.modifiers);
        dest.writeString(this.comment);
        dest.writeTypedList(this.items);
        dest.writeTypedList(this.menuItems);
        dest.writeTypedList(this.comboMeals);
        dest.writeValue(discountAmount);
        dest.writeString(redemptionCode);
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Child lists are rebuilt through
     * CREATOR, so nesting of any depth is restored.
     */
    protected CalculationItem(Parcel in) {
        this.id = in.readLong();
        this.priceLevelId = (Long) in.readValue(Long.class.getClassLoader());
        this.quantity = (Integer) in.readValue(Integer.class.getClassLoader());
        // A fresh list is created first because readList fills a list that already exists rather
        // than returning a new one.
        this.modifiers = new ArrayList<>();
        in.readList(this.modifiers, Long.class.getClassLoader());
        this.comment = in.readString();
        this.items = in.createTypedArrayList(CalculationItem.CREATOR);
        this.menuItems = in.createTypedArrayList(CalculationItem.CREATOR);
        this.comboMeals = in.createTypedArrayList(CalculationItem.CREATOR);
        this.discountAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.redemptionCode = in.readString();
    }

    public List<CalculationItem> getComboMeals() {
        return comboMeals;
    }

    public String getComment() {
        return comment;
    }

    public long getId() {
        return id;
    }

    public List<CalculationItem> getItems() {
        return items;
    }

    public List<CalculationItem> getMenuItems() {
        return menuItems;
    }

    public List<Long> getModifiers() {
        return modifiers;
    }

    public Long getPriceLevelId() {
        return priceLevelId;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
