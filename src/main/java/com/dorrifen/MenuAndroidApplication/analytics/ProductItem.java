/*
 * Holds one analytics row for a cart entry: a discount, combo, combo item, item or modifier, with
 * its price, quantity, currency, category data and a link to the row it sits under. Rows are made
 * only through Builder. Each Builder constructor fills the fields its source kind has, then
 * setUseZeroPrice, setParentItem and setCurrency adjust the values before build copies them
 * across. The row is Parcelable, but only the identity, type, name, price, quantity, currency and
 * parent fields pass through a Parcel.
 */
package com.dorrifen.MenuAndroidApplication.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrifen.sdk.models.ComboItem;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.PriceLevel;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;

public class ProductItem implements Parcelable {
    /**
     * id is the source model's core id; cartId is the row's number within the flattened list,
     * assigned by the caller.
     */
    private long id;
    private int cartId;
    private ItemType type;
    /**
     * parentType, parentCartId and parentId are all null for a top-level row and are set together
     * by setParentItem.
     */
    private ItemType parentType;
    private Integer parentCartId;
    private Long parentId;
    private String name;
    /**
     * Price is in the source model's units; it is zero for combo rows and for anything reached
     * through a discount.
     */
    private int price;
    private int quantity;
    private String currency;
    private String itemSubcategoryName;
    private Long itemSubcategoryId;
    private int coreSubcategoryId;
    private String coreSubcategoryName;
    private int itemCategoryId;
    private String itemCategoryName;

    private ProductItem(Builder builder) {
        this.id = builder.id;
        this.cartId = builder.cartId;
        this.type = builder.type;
        this.parentType = builder.parentType;
        this.parentCartId = builder.parentCartId;
        this.parentId = builder.parentId;
        this.name = builder.name;
        this.price = builder.price;
        this.quantity = builder.quantity;
        this.currency = builder.currency;
        this.itemSubcategoryName = builder.itemSubcategoryName;
        this.itemSubcategoryId = builder.itemSubcategoryId;
        this.coreSubcategoryId = builder.coreSubcategoryId;
        this.coreSubcategoryName = builder.coreSubcategoryName;
        this.itemCategoryId = builder.itemCategoryId;
        this.itemCategoryName = builder.itemCategoryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.cartId);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeString(this.name);
        dest.writeInt(this.price);
        dest.writeInt(this.quantity);
        dest.writeString(this.currency);
        dest.writeInt(this.parentType != null ? this.parentType.ordinal() : -1);
        dest.writeValue(this.parentId);
        dest.writeValue(this.parentCartId);
    }

    protected ProductItem(Parcel in) {
        this.id = in.readLong();
        this.cartId = in.readInt();
        int tmpType = in.readInt();
        // -1 maps back to null; any other value indexes ItemType.values(), so reordering ItemType
        // changes what a parcelled ordinal decodes to.
        this.type = tmpType == -1 ? null : ItemType.values()[tmpType];
        this.name = in.readString();
        this.price = in.readInt();
        this.quantity = in.readInt();
        this.currency = in.readString();
        int tmpParentType = in.readInt();
        this.parentType = tmpParentType == -1 ? null : ItemType.values()[tmpParentType];
        // readValue gives back null for a value written as null, so top-level rows keep null
        // parent ids.
        this.parentId = (Long) in.readValue(Long.class.getClassLoader());
        this.parentCartId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductItem> CREATOR = new Parcelable.Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel source) {
            return new ProductItem(source);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    public long getId() {
        return id;
    }

    public int getCartId() {
        return cartId;
    }

    public ItemType getType() {
        return type;
    }

    public ItemType getParentType() {
        return parentType;
    }

    public Integer getParentCartId() {
        return parentCartId;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public String getItemSubcategoryName() {
        return itemSubcategoryName;
    }

    public Long getItemSubcategoryId() {
        return itemSubcategoryId;
    }

    public int getCoreSubcategoryId() {
        return coreSubcategoryId;
    }

    public String getCoreSubcategoryName() {
        return coreSubcategoryName;
    }

    /**
     * The coreSubcategory fields are the only ones that can be changed after build.
     */
    public void setCoreSubcategoryId(int coreSubcategoryId) {
        this.coreSubcategoryId = coreSubcategoryId;
    }

    public void setCoreSubcategoryName(String coreSubcategoryName) {
        this.coreSubcategoryName = coreSubcategoryName;
    }

    public int getItemCategoryId() {
        return itemCategoryId;
    }

    public String getItemCategoryName() {
        return itemCategoryName;
    }

    /**
     * The setters touch separate fields, so they can be chained in any order before build.
     */
    public static class Builder {
        private long id;
        private int cartId;
        private ItemType type;
        private ItemType parentType;
        private Integer parentCartId;
        private Long parentId;
        private String name;
        private int price;
        private int quantity;
        private String currency;
        private String itemSubcategoryName;
        private Long itemSubcategoryId;
        private String coreSubcategoryName;
        private int coreSubcategoryId;
        private int itemCategoryId;
        private String itemCategoryName;

        /**
         * Discount types COUPON, REWARD and PROMOTION map to the matching ItemType, and any other
         * type maps to null. The subtotal is narrowed to int by the cast, and quantity is fixed at
         * 1.
         */
        public Builder(int cartId, DiscountItem discount) {
            this.id = discount.getId();
            this.cartId = cartId;
            this.type = discount.getType() == DiscountType.COUPON
                    ? ItemType.COUPON
                    : discount.getType() == DiscountType.REWARD
                    ? ItemType.REWARD
                    : discount.getType() == DiscountType.PROMOTION
                    ? ItemType.PROMOTION
                    : null;
            this.name = discount.getName();
            this.price = (int) discount.getSubtotalPrice();
            this.quantity = 1;
        }

        /**
         * Uses the core combo meal id, or 0 when there is no combo meal. Price is 0, leaving
         * prices to the item, combo item and modifier rows under the combo.
         */
        public Builder(int cartId, MainComboItem comboItem) {
            this.id = comboItem.getComboMeal() != null
                    ? comboItem.getComboMeal().getCoreComboMealId()
                    : 0;
            this.cartId = cartId;
            this.type = ItemType.COMBO;
            this.name = comboItem.getName();
            this.price = 0;
            this.quantity = comboItem.getQuantity();
        }

        /**
         * Quantity comes from the caller (the combo row's quantity), not from the combo item. The
         * name comes from its menu item, which must be non-null.
         */
        public Builder(int cartId, int quantity, ComboItem comboItem) {
            this.id = comboItem.getCoreComboItemId();
            this.cartId = cartId;
            this.type = ItemType.ITEM;
            this.name = comboItem.getMenuItem().getName();
            this.price = comboItem.getPrice();
            this.quantity = quantity;
            this.coreSubcategoryName = comboItem.getCoreSubcategoryName();
            this.coreSubcategoryId = comboItem.getCoreSubcategoryId();
        }

        /**
         * Price is the selected price level's price, or 0 when none is selected. This is the only
         * constructor that fills the item category and item subcategory fields.
         */
        public Builder(int cartId, Item menuItem) {
            this.id = menuItem.getCoreId();
            this.cartId = cartId;
            this.type = ItemType.ITEM;
            this.name = menuItem.getName();
            PriceLevel selectedPriceLevel = menuItem.getSelectedPriceLevel();
            this.price = selectedPriceLevel != null ? selectedPriceLevel.getPrice() : 0;
            this.quantity = menuItem.getQuantity();
            this.itemSubcategoryId = menuItem.getSubcategoryId();
            this.itemSubcategoryName = menuItem.getSubcategoryName();
            this.coreSubcategoryId = menuItem.getCoreSubcategoryId();
            this.coreSubcategoryName = menuItem.getCoreSubcategoryName();
            this.itemCategoryId = menuItem.getCategoryId();
            this.itemCategoryName = menuItem.getItemCategoryName();
        }

        /**
         * As with a combo item, the quantity comes from the caller, which passes the parent row's
         * quantity.
         */
        public Builder(int cartId, int quantity, Modifier modifier) {
            this.id = modifier.getCoreModifierId();
            this.cartId = cartId;
            this.type = ItemType.MODIFIER;
            this.name = modifier.getName();
            this.price = modifier.getPrice();
            this.quantity = quantity;
        }

        public Builder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        /**
         * A null parent clears all three parent fields; otherwise they copy the parent row's type,
         * cartId and id. Example: a modifier under an item row with cartId 1 and id 42 gets
         * parentCartId 1, parentId 42 and parentType ITEM.
         */
        public Builder setParentItem(ProductItem parentItem) {
            this.parentType = parentItem != null && parentItem.getType() != null
                    ? parentItem.getType()
                    : null;
            this.parentCartId = parentItem != null
                    ? parentItem.getCartId()
                    : null;
            this.parentId = parentItem != null
                    ? parentItem.getId()
                    : null;
            return this;
        }

        /**
         * True replaces the constructor's price with 0 and false keeps it; for example, an item
         * priced 350 under a discount becomes 0.
         */
        public Builder setUseZeroPrice(boolean isInheritedFromDiscount) {
            this.price = isInheritedFromDiscount ? 0 : this.price;
            return this;
        }

        public ProductItem build() {
            return new ProductItem(this);
        }
    }

}
