/*
 * Models a single ordered menu item on a receipt, carrying its identifiers, price level,
 * modifiers, tax values and refund flags. Its subtotal is recomputed from the price level price
 * plus the prices of modifiers that are not refunded, times quantity, rather than read from the
 * stored subtotal field. Equality needs both the same id and the same price level id. The item can
 * travel as JSON through Gson, as a Parcel in a fixed field order, or through Java serialization,
 * and copy() duplicates it by a Gson round trip.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.ComboGroup;
import com.dorrifen.sdk.models.Images;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.PriceLevel;
import com.dorrifen.sdk.models.Translation;

import java.io.Serializable;

import org.apache.commons.lang3.ArrayUtils;

public class OrderItem implements OrderItemInterface, Serializable {

    private long id;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("reference_type")
    private String referenceType;
    @SerializedName("order_id")
    private int orderId;
    @SerializedName("menu_item_id")
    private int menuItemId;
    @SerializedName("unpaid_item_hash")
    private String unpaidItemHash;
    @SerializedName("combo_group")
    private ComboGroup comboGroup;
    private String name;
    private int quantity;
    private int total;
    /**
     * subtotal, discount, tax and taxRate are floats that are only stored, exposed and parcelled
     * here; getSubtotal() does not read subtotal.
     */
    private float subtotal;
    private float discount;
    private float tax;
    @SerializedName("tax_rate")
    private float taxRate;
    private String comment;
    private Translation translations;
    @SerializedName("price_level")
    private PriceLevel priceLevel;
    /**
     * modifiers is protected and may be null or empty, and getSubtotal() treats both cases as
     * having no modifiers.
     */
    protected Modifier[] modifiers;
    private boolean isRefunded;
    private boolean isFullyRefunded;
    @SerializedName("is_self_serving")
    private boolean isSelfServing;
    private Images image;

    public String getName() {
        // Uses the translated name only when it is non-null and non-empty, and otherwise the plain
        // name.
        return translations != null && translations.getName() != null && !translations.getName().isEmpty()
                ? translations.getName()
                : name;
    }

    @Override
    public int getSubtotal() {
        // Throws NullPointerException if no price level is set, so a price level must be present
        // before this is called.
        int price = getPriceLevel().getPrice();

        // ArrayUtils.isEmpty is true for both null and a zero-length array, so either case gets an
        // empty array and the loop adds nothing.
        Modifier[] modifiers = ArrayUtils.isEmpty(this.modifiers) ? new Modifier[0] : this.modifiers;
        for (Modifier modifier : modifiers) {
            // Refunded modifiers add 0. For example, a price level price of 500 with modifiers
            // priced 100 and 50, the 50 one refunded, and quantity 2 gives 2 × (500 + 100) = 1200.
            price += !modifier.isRefunded() ?  modifier.getPrice() : 0;
        }
        // The product uses plain int arithmetic, so very large prices or quantities wrap around
        // without an error.
        return getQuantity() * price;
    }

    public OrderItem() {
    }

    @Override
    public boolean equals(Object object) {
        // Any object that is not an OrderItem, including null, leaves this false.
        boolean sameItem = false;

        if (object instanceof OrderItem) {
            OrderItem incomeOrderItem = (OrderItem) object;
            // Both sides need a non-null price level, or hasSamePriceLevel throws. hashCode is
            // derived from the id to match.
            sameItem = this.hasSameId(incomeOrderItem) && this.hasSamePriceLevel(incomeOrderItem);
        }

        return sameItem;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    public OrderItem copy() {
        // The result is a separate object, and nested values such as the price level and the
        // modifiers are rebuilt from JSON rather than shared.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), OrderItem.class);
    }

    private boolean hasSamePriceLevel(OrderItem orderItem) {
        return this.priceLevel.getId() == orderItem.getPriceLevel().getId();
    }

    private boolean hasSameId(OrderItem orderItem) {
        return this.id == orderItem.getId();
    }

    public long getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getOrderId() {
        return orderId;
    }


    public int getMenuItemId() {
        return menuItemId;
    }

    public ComboGroup getComboGroup() {
        return comboGroup;
    }

    @Override
    public int getQuantity() {
        return quantity;
    }

    /**
     * Changing quantity directly scales what getSubtotal() returns, since the summed price is
     * multiplied by it.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public Modifier[] getModifiers() {
        return modifiers;
    }

    public float getDiscount() {
        return discount;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public PriceLevel getPriceLevel() {
        return priceLevel;
    }

    public void setPriceLevel(PriceLevel priceLevel) {
        this.priceLevel = priceLevel;
    }

    @Override
    public boolean isDiscount() {
        return false;
    }

    public boolean isRefunded() {
        return isRefunded;
    }

    @Override
    public boolean isFullyRefunded() {
        // isFullyRefunded is a separate flag from isRefunded, and getSubtotal() consults neither;
        // it only skips refunded modifiers.
        return isFullyRefunded;
    }

    public boolean isSelfServing() {
        return isSelfServing;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public float getTax() {
        return tax;
    }

    public float getTaxRate() {
        return taxRate;
    }

    public String getUnpaidItemHash() {
        return unpaidItemHash;
    }

    @Override
    public Images getImage() {
        return image;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setRefunded(boolean refunded) {
        isRefunded = refunded;
    }

    public void setModifiers(Modifier[] modifiers) {
        this.modifiers = modifiers;
    }

    public void setSelfServing(boolean selfServing) {
        isSelfServing = selfServing;
    }

    public void setUnpaidItemHash(String unpaidItemHash) {
        this.unpaidItemHash = unpaidItemHash;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTaxRate(float taxRate) {
        this.taxRate = taxRate;
    }

    public void setFullyRefunded(boolean fullyRefunded) {
        isFullyRefunded = fullyRefunded;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeInt(this.typeId);
        dest.writeString(this.referenceType);
        dest.writeInt(this.orderId);
        dest.writeInt(this.menuItemId);
        dest.writeString(this.unpaidItemHash);
        // The combo group is sent as a Gson JSON string instead of a Parcelable, and the
        // constructor parses it back with fromJson at the same position.
        dest.writeString(new Gson().toJson(this.comboGroup));
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeInt(this.total);
        dest.writeFloat(this.subtotal);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.tax);
        dest.writeFloat(this.taxRate);
        dest.writeString(this.comment);
        dest.writeParcelable(this.translations, flags);
        dest.writeParcelable(this.priceLevel, flags);
        // Modifiers go through writeTypedArray and come back via Modifier.CREATOR, so a null array
        // stays null on the other side.
        dest.writeTypedArray(this.modifiers, flags);
        // The three flags are written as single bytes, 1 for true, and read back as any non-zero
        // value in the same order.
        dest.writeByte(this.isRefunded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFullyRefunded ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelfServing ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.image, flags);
    }

    protected OrderItem(Parcel in) {
        // Each read must mirror writeToParcel one for one in type and order, because a mismatch
        // shifts every later field.
        this.id = in.readLong();
        this.typeId = in.readInt();
        this.referenceType = in.readString();
        this.orderId = in.readInt();
        this.menuItemId = in.readInt();
        this.unpaidItemHash = in.readString();
        this.comboGroup = new Gson().fromJson(in.readString(), ComboGroup.class);
        this.name = in.readString();
        this.quantity = in.readInt();
        this.total = in.readInt();
        this.subtotal = in.readFloat();
        this.discount = in.readFloat();
        this.tax = in.readFloat();
        this.taxRate = in.readFloat();
        this.comment = in.readString();
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.priceLevel = in.readParcelable(PriceLevel.class.getClassLoader());
        this.modifiers = in.createTypedArray(Modifier.CREATOR);
        this.isRefunded = in.readByte() != 0;
        this.isFullyRefunded = in.readByte() != 0;
        this.isSelfServing = in.readByte() != 0;
        this.image = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderItem> CREATOR = new Parcelable.Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
