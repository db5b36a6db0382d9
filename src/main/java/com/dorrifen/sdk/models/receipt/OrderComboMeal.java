/*
 * Models one combo meal on a receipt: a quantity and display names wrapped around a list of
 * OrderItem entries, whose own subtotals are summed to price the combo. The display name is picked
 * from translated and custom names, with the plain name as the last fallback. Instances move
 * between Android components through Parcel, where writeToParcel and the Parcel constructor must
 * keep the same field order. copy() makes a detached duplicate through a Gson JSON round trip, and
 * equality and hashing use only the id.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.ComboGroupType;
import com.dorrifen.sdk.models.Images;
import com.dorrifen.sdk.models.Translation;

import java.util.List;

public class OrderComboMeal implements OrderItemInterface {

    private List<OrderItem> items;
    private int id;
    private String name;
    private int quantity;
    private Translation translations;
    @SerializedName("custom_name")
    private String customName;
    private Images image;

    public String getName() {
        // Returns the first non-empty of the translated custom name, customName and the translated
        // name, and only then falls back to name, which may itself be null or empty. For example,
        // with a translation whose custom name is empty and customName set, that customName is
        // returned.
        return (translations != null && translations.getCustomName() != null && !translations.getCustomName().isEmpty()) ?
                translations.getCustomName() :
                (customName != null && !customName.isEmpty()) ?
                        customName :
                        (translations != null && translations.getName() != null && !translations.getName().isEmpty()) ?
                                translations.getName() :
                                name;
    }

    /**
     * Returns the name of the first item whose combo group type is MAIN, or an empty string if
     * none matches. Every item checked before a match needs a non-null combo group, and a null
     * items list throws NullPointerException.
     */
    private String getMainComboItemGroupName() {

        for (OrderItem item : items) {
            if (item.getComboGroup().getType() == ComboGroupType.MAIN) {
                return item.getName();
            }
        }

        return "";
    }

    public String getCustomName() {

        return customName;
    }

    public int getId() {

        return id;
    }

    public List<OrderItem> getOrderItems() {

        return items;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {

        this.quantity = quantity;
    }

    @Override
    public boolean isDiscount() {
        return false;
    }

    @Override
    public boolean isFullyRefunded() {
        return isFullyRefunded;
    }

    private boolean isFullyRefunded;

    public int getSubtotal() {
        int orderItemTotal = 0;

        // Each item's own subtotal already includes that item's quantity, and this combo's
        // quantity is not multiplied in. An empty list yields 0, and a null list throws
        // NullPointerException.
        for (OrderItem orderItem : items) {
            orderItemTotal += orderItem.getSubtotal();
        }

        return orderItemTotal;
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, and hashCode follows it.
        return o instanceof OrderComboMeal && getId() == ((OrderComboMeal) o).getId();
    }

    @Override
    public int hashCode() {
        return id;
    }

    public Images getImage() {
        return image;
    }

    public void setCustomName(String val) {
        customName = val;
    }

    public OrderComboMeal copy() {
        Gson gson = new Gson();
        // The result is a separate object, and its items list and nested OrderItem objects are
        // rebuilt from JSON rather than shared with this one.
        return gson.fromJson(gson.toJson(this), OrderComboMeal.class);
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
        // Fields are written in this order, and the Parcel constructor reads them back in exactly
        // the same order. Adding or moving a field means changing both, since Parcel carries no
        // field names.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeParcelable(this.translations, flags);
        dest.writeTypedList(this.items);
        // The refund flag travels as a single byte, 1 for true, and is read back as any non-zero
        // value.
        dest.writeByte(this.isFullyRefunded ? (byte) 1 : (byte) 0);
        dest.writeString(this.customName);
        dest.writeParcelable(this.image, flags);
    }

    protected OrderComboMeal(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.quantity = in.readInt();
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.items = in.createTypedArrayList(OrderItem.CREATOR);
        this.isFullyRefunded = in.readByte() != 0;
        this.customName = in.readString();
        this.image = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderComboMeal> CREATOR = new Parcelable.Creator<OrderComboMeal>() {
        @Override
        public OrderComboMeal createFromParcel(Parcel source) {
            return new OrderComboMeal(source);
        }

        @Override
        public OrderComboMeal[] newArray(int size) {
            return new OrderComboMeal[size];
        }
    };
}
