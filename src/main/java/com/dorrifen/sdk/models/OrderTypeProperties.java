/*
 * Holds how an order was set up, parsed from JSON by Gson: a type id plus flags that mark pickup
 * or delivery as ASAP. It moves through a Parcel in a fixed order: typeId, then pickupAsap, then
 * deliveryAsap. The reading constructor must follow that same order, and the setters let callers
 * build an instance directly.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderTypeProperties implements Parcelable {

    /**
     * Boxed Integer, so a missing type_id stays null rather than becoming 0.
     */
    @SerializedName("type_id")
    private Integer typeId;

    @SerializedName("pickup_asap")
    private boolean pickupAsap;

    @SerializedName("delivery_asap")
    private boolean deliveryAsap;

    public OrderTypeProperties() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag, so a null typeId survives the round trip through
        // readValue.
        dest.writeValue(this.typeId);
        // Each flag takes one byte, 1 or 0, and the constructor reads them back in this order.
        dest.writeByte(this.pickupAsap ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deliveryAsap ? (byte) 1 : (byte) 0);
    }

    protected OrderTypeProperties(Parcel in) {
        this.typeId = (Integer) in.readValue(Integer.class.getClassLoader());
        // Any nonzero byte reads as true.
        this.pickupAsap = in.readByte() != 0;
        this.deliveryAsap = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderTypeProperties> CREATOR = new Parcelable.Creator<OrderTypeProperties>() {
        @Override
        public OrderTypeProperties createFromParcel(Parcel source) {
            return new OrderTypeProperties(source);
        }

        @Override
        public OrderTypeProperties[] newArray(int size) {
            return new OrderTypeProperties[size];
        }
    };

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public boolean isPickupAsap() {
        return pickupAsap;
    }

    public void setPickupAsap(boolean pickupAsap) {
        this.pickupAsap = pickupAsap;
    }

    public boolean isDeliveryAsap() {
        return deliveryAsap;
    }

    public void setDeliveryAsap(boolean deliveryAsap) {
        this.deliveryAsap = deliveryAsap;
    }
}
