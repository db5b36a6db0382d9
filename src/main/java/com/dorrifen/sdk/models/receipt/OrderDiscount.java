/*
 * Models a discount line on a receipt, holding the order items and combo meals it applies to and a
 * ready-made total that serves as its subtotal. isDiscount() returning true sets it apart from the
 * other OrderItemInterface types shown. Gson fills it from JSON through the public no-argument
 * constructor and the order_items and combo_meals keys. Parcel transfer writes and reads the
 * fields in one fixed order.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.Images;
import com.dorrifen.sdk.models.Translation;

import java.util.List;

public class OrderDiscount implements OrderItemInterface {

    private int id;
    private String name;
    private Translation translations;
    private int quantity;
    @SerializedName("order_items")
    private List<OrderItem> menuItems;
    @SerializedName("combo_meals")
    private List<OrderComboMeal> comboMeals;
    private int total;
    private boolean isFullyRefunded;
    private Images image;

    public CharSequence getName() {
        // Prefers a non-null, non-empty translated name and otherwise returns name unchanged,
        // which may be null.
        return (translations != null && translations.getName() != null && !translations.getName().isEmpty()) ?
                translations.getName() :
                name;
    }

    public int getId() {
        return id;
    }

    public List<OrderComboMeal> getComboMeals() {
        return comboMeals;
    }

    public List<OrderItem> getMenuItems() {
        return menuItems;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int getSubtotal() {
        // Returns the stored total as is. Unlike a combo meal, it is not summed from the listed
        // menu items or combo meals.
        return total;
    }

    @Override
    public boolean isDiscount() {
        return true;
    }

    @Override
    public boolean isFullyRefunded() {
        return isFullyRefunded;
    }

    @Override
    public Images getImage() {
        return image;
    }

    public OrderDiscount() {
    }

    public void setFullyRefunded(boolean fullyRefunded) {
        isFullyRefunded = fullyRefunded;
    }

    public OrderDiscount copy() {
        // Serializes this discount to JSON and parses it back, so the nested item and combo lists
        // in the result are new objects rather than shared with this one.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), OrderDiscount.class);
    }

    @Override
    public boolean equals(Object o) {
        // Only id is compared, so the refunds of one discount are matched in Receipt.
        return o instanceof OrderDiscount && id == ((OrderDiscount) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor below field by field, because Parcel
        // carries no names. The two lists are written with writeTypedList and rebuilt through each
        // element type's CREATOR.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.translations, flags);
        dest.writeInt(this.quantity);
        dest.writeTypedList(this.menuItems);
        dest.writeTypedList(this.comboMeals);
        dest.writeInt(this.total);
        // The boolean travels as one byte, 1 for true, and is read back as any non-zero value.
        dest.writeByte(this.isFullyRefunded ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.image, flags);
    }

    protected OrderDiscount(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.quantity = in.readInt();
        this.menuItems = in.createTypedArrayList(OrderItem.CREATOR);
        this.comboMeals = in.createTypedArrayList(OrderComboMeal.CREATOR);
        this.total = in.readInt();
        this.isFullyRefunded = in.readByte() != 0;
        this.image = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderDiscount> CREATOR = new Parcelable.Creator<OrderDiscount>() {
        @Override
        public OrderDiscount createFromParcel(Parcel source) {
            return new OrderDiscount(source);
        }

        @Override
        public OrderDiscount[] newArray(int size) {
            return new OrderDiscount[size];
        }
    };
}
