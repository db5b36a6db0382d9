/*
 * Holds extra order details parsed from JSON by Gson and carries them through a Parcel in a fixed
 * order: short code, uuid, then the driver-tracking flag. The constructor that reads the parcel
 * must keep that same order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderAdditionalInfo implements Parcelable {

    /**
     * Boxed Integer, so it stays null when the JSON omits short_code instead of turning into 0.
     */
    @SerializedName("short_code")
    private Integer shortCode;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("driver_tracking_enabled")
    private boolean driverTrackingEnabled;

    public OrderAdditionalInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags the value with its type, so a null Integer comes back as null through
        // readValue.
        dest.writeValue(this.shortCode);
        dest.writeString(this.uuid);
        dest.writeByte(this.driverTrackingEnabled ? (byte) 1 : (byte) 0);
    }

    protected OrderAdditionalInfo(Parcel in) {
        this.shortCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.uuid = in.readString();
        // Any nonzero byte reads as true.
        this.driverTrackingEnabled = in.readByte() != 0;
    }

    public static final Parcelable.Creator<OrderAdditionalInfo> CREATOR = new Parcelable.Creator<OrderAdditionalInfo>() {
        @Override
        public OrderAdditionalInfo createFromParcel(Parcel source) {
            return new OrderAdditionalInfo(source);
        }

        @Override
        public OrderAdditionalInfo[] newArray(int size) {
            return new OrderAdditionalInfo[size];
        }
    };

    public String getUuid() {
        return uuid;
    }

    public boolean isDriverTrackingEnabled() {
        return driverTrackingEnabled;
    }
}
