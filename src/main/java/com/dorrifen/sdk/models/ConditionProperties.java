/*
 * Stores the data for a condition: an amount, venue ids, order types, an order count and a
 * comparison operator string chosen from the COMPARATOR constants. Gson fills it from JSON, and it
 * can travel either as a Parcelable or through Java serialization. Parcelling writes the fields in
 * declaration order and the Parcel constructor reads them back in the same order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConditionProperties implements Parcelable, Serializable {
    /**
     * Candidate values for compareOperator; the class only stores the operator string and performs
     * no comparison.
     */
    public static final String COMPARATOR_EQUAL = "=";
    public static final String COMPARATOR_LESS = "<";
    public static final String COMPARATOR_GREATER = ">";
    public static final String COMPARATOR_LESS_OR_EQUAL = "<=";
    public static final String COMPARATOR_GREATER_OR_EQUAL = ">=";
    public static final String COMPARATOR_NOT_EQUAL = "<>";

    private int amount;
    @SerializedName("venue_ids")
    private int[] venueIds = new int[0];
    @SerializedName("order_type_ids")
    private OrderType.Type[] orderTypes = new OrderType.Type[0];
    @SerializedName("order_count")
    private long orderCount;
    @SerializedName("compare_operator")
    private String compareOperator;

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.amount);
        dest.writeIntArray(this.venueIds);
        // The order-type array is written as a single Serializable object; readSerializable
        // returns Object, so the constructor casts it back to OrderType.Type[].
        dest.writeSerializable(this.orderTypes);
        dest.writeLong(this.orderCount);
        dest.writeString(this.compareOperator);
    }

    public ConditionProperties() {
    }

    protected ConditionProperties(Parcel in) {
        this.amount = in.readInt();
        this.venueIds = in.createIntArray();
        this.orderTypes = (OrderType.Type[]) in.readSerializable();
        this.orderCount = in.readLong();
        this.compareOperator = in.readString();
    }

    public static final Parcelable.Creator<ConditionProperties> CREATOR = new Parcelable.Creator<ConditionProperties>() {
        public ConditionProperties createFromParcel(Parcel source) {
            return new ConditionProperties(source);
        }

        public ConditionProperties[] newArray(int size) {
            return new ConditionProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAmount() {
        return amount;
    }

    public String getCompareOperator() {
        return compareOperator;
    }

    public long getOrderCount() {
        return orderCount;
    }

    public OrderType.Type[] getOrderTypes() {
        return orderTypes;
    }

    public int[] getVenueIds() {
        return venueIds;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Takes an int and widens it into the long field, so this setter cannot store a value outside
     * the int range.
     */
    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
