/*
 * Models an order line item that Gson fills from snake_case JSON, that travels between Android
 * components as a Parcelable, and that the rest of the SDK reads through ItemInterface. Equality
 * and hashing depend on the id alone. The write order in writeToParcel must match the read order
 * in the Parcel constructor. Many ItemInterface methods return fixed values here rather than
 * reading any field.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.items.ItemInterface;

import java.util.ArrayList;
import java.util.List;

public class UnpaidItem implements Parcelable, ItemInterface {

    private long id;

    private String name;

    private int quantity;

    @SerializedName("total_price")
    private float totalPrice;

    @SerializedName("is_paid")
    private boolean isPaid;

    private Modifier[] modifiers;

    /**
     * Starts as true, so a JSON payload without "is_available" leaves the item available, because
     * Gson builds this class through its no-arg constructor.
     */
    @SerializedName("is_available")
    private boolean isAvailable = true;

    /**
     * The JSON key is plural, but it fills a single PriceLevel object.
     */
    @SerializedName("price_levels")
    private PriceLevel priceLevel;

    public UnpaidItem() {

    }

    @Override
    public int getMinimalPrice() {
        // Falls back to 0 when no price level was set or sent, so callers always get a number.
        return priceLevel != null ? priceLevel.getPrice() : 0;
    }

    public List<Long> getModifiersIds() {
        List<Long> modifiersIds = new ArrayList<>();
        // Requires modifiers to be non-null, since iterating a null array throws
        // NullPointerException. An empty array gives an empty list, and the ids keep the array's
        // order.
        for (Modifier modifier : modifiers) {
            modifiersIds.add(modifier.getId());
        }
        return modifiersIds;
    }

    //region setters
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setTotalPrice(float totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public void setModifiers(Modifier[] modifiers) {
        this.modifiers = modifiers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriceLevel(PriceLevel priceLevel) {
        this.priceLevel = priceLevel;
    }
    //endregion

    //region getters
    public long getId() {
        return id;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Returns the value stored from "total_price" unchanged.
     */
    public float getSubtotalPrice() {
        return totalPrice;
    }

    @Override
    public Images getImages() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public Modifier[] getModifiers() {
        return modifiers;
    }

    /**
     * isDisabled, isServed, getImages and getDescription return constants that ignore every field.
     */
    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public boolean isServed() {
        return true;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public String getName() {
        return name;
    }

    public PriceLevel getPriceLevel() {
        return priceLevel;
    }
    //endregion

    public CalculationItem getCalculationItem() {
        // Builds a new CalculationItem from this item on each call.
        return new CalculationItem(this);
    }

    /**
     * Any ItemInterface is passed to the typed overload, where only another UnpaidItem with the
     * same id counts as equal. hashCode is derived from the id to match.
     */
    public boolean equals(Object item) {
        return item instanceof ItemInterface && this.equals((ItemInterface) item);
    }

    public boolean equals(ItemInterface item) {
        // An ItemInterface of another class is never equal, even when its id matches.
        return item instanceof UnpaidItem && item.getId() == this.id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves. For example, id 5
        // gives 5, and id 1L<<32 gives 1.
        return (int) (id ^ (id >>> 32));
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields go in the order id, name, quantity, totalPrice, isPaid, priceLevel,
        // modifiers, isAvailable, with each boolean as one byte. The Parcel constructor must read
        // them back in exactly this order.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeFloat(this.totalPrice);
        dest.writeByte(this.isPaid ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.priceLevel, flags);
        dest.writeTypedArray(this.modifiers, flags);
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
    }

    protected UnpaidItem(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.quantity = in.readInt();
        this.totalPrice = in.readFloat();
        this.isPaid = in.readByte() != 0;
        // Reads with PriceLevel's class loader so the class named by writeParcelable can be
        // resolved.
        this.priceLevel = in.readParcelable(PriceLevel.class.getClassLoader());
        // A null modifiers array is written as -1, and createTypedArray turns it back into null.
        this.modifiers = in.createTypedArray(Modifier.CREATOR);
        this.isAvailable = in.readByte() != 0;
    }

    public static final Parcelable.Creator<UnpaidItem> CREATOR = new Parcelable.Creator<UnpaidItem>() {
        @Override
        public UnpaidItem createFromParcel(Parcel source) {
            return new UnpaidItem(source);
        }

        @Override
        public UnpaidItem[] newArray(int size) {
            return new UnpaidItem[size];
        }
    };
    //endregion

    @Override
    public boolean allowDineIn() {
        // All eight allow checks in this class return false, whatever the item's fields hold.
        return false;
    }

    @Override
    public boolean allowDineInCartItem() {
        return false;
    }

    @Override
    public boolean allowTakeout() {
        return false;
    }

    @Override
    public boolean allowTakeoutCartItem() {
        return false;
    }

    @Override
    public boolean allowDelivery() {
        return false;
    }

    @Override
    public boolean allowDeliveryCartItem() {
        return false;
    }

    @Override
    public boolean allowFoodspot() {
        return false;
    }

    @Override
    public boolean allowFoodspotCartItem() {
        return false;
    }
}
