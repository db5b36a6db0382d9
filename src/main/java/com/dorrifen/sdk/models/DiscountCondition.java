/*
 * Describes one condition attached to a discount, with its type id, reference type, the venue ids
 * it covers, a fulfilled flag and nested properties. The fields are filled from JSON through Gson
 * key names. It can be passed as a Parcelable, whose constructor reads the seven fields in the
 * order writeToParcel writes them, and it also declares Serializable.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCondition implements Parcelable, Serializable {

    /**
     * Each constant pairs with a fixed text, held in a private field that only the constructor
     * sets.
     */
    public enum Type {
        SPECIFIC_VENUE("DiscountConditionSpecificStore"),
        CERTAIN_AMOUNT("DiscountConditionOrderAboveAmount"),
        SPECIFIC_ORDER_TYPE("DiscountConditionOrderType"),
        ORDER_COUNT("DiscountConditionOrderCount"),
        DISCOUNT_CONVERT_TO_CURRENCY("DiscountConvertToCurrency");

        private String name;

        Type(String name) {
            this.name = name;
        }
    }

    private int id; //condition id
    @SerializedName("venue_ids")
    private int[] venueIds = {};
    /**
     * Has no SerializedName, so under Gson's default naming it maps to a JSON key named
     * isFulFilled; it can also be changed later through setFulFilled.
     */
    private boolean isFulFilled;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("reference_type")
    private String referenceType;
    @SerializedName("discount_id")
    private long discountId;
    @SerializedName("properties")
    private ConditionProperties properties;

    public DiscountCondition() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // venueIds and isFulFilled are parcelled along with the other fields.
        dest.writeInt(this.id);
        dest.writeIntArray(this.venueIds);
        dest.writeByte(this.isFulFilled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.typeId);
        dest.writeString(this.referenceType);
        dest.writeLong(this.discountId);
        dest.writeParcelable(this.properties, flags);
    }

    protected DiscountCondition(Parcel in) {
        this.id = in.readInt();
        // createIntArray reads the length that writeIntArray wrote and then the elements, so an
        // empty array comes back empty and a null one comes back as null.
        this.venueIds = in.createIntArray();
        this.isFulFilled = in.readByte() != 0;
        this.typeId = in.readInt();
        this.referenceType = in.readString();
        this.discountId = in.readLong();
        // Properties are read with the ConditionProperties class loader so the nested Parcelable
        // can be rebuilt.
        this.properties = in.readParcelable(ConditionProperties.class.getClassLoader());
    }

    public static final Parcelable.Creator<DiscountCondition> CREATOR = new Parcelable.Creator<DiscountCondition>() {
        @Override
        public DiscountCondition createFromParcel(Parcel source) {
            return new DiscountCondition(source);
        }

        @Override
        public DiscountCondition[] newArray(int size) {
            return new DiscountCondition[size];
        }
    };

    public long getDiscountId() {
        return discountId;
    }

    public int getId() {
        return id;
    }

    public ConditionProperties getProperties() {
        return properties;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public int getTypeId() {
        return typeId;
    }

    public int[] getVenueIds() {
        return venueIds;
    }

    public boolean isFulFilled() {
        return isFulFilled;
    }

    public void setFulFilled(boolean fulFilled) {
        isFulFilled = fulFilled;
    }

    public void setProperties(ConditionProperties properties) {
        this.properties = properties;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setVenueIds(int[] venueIds) {
        this.venueIds = venueIds;
    }
}
