/*
 * Describes when an order is picked up: an optional Date, an optional order Type and an ASAP flag.
 * Every convenience constructor delegates to the three-argument one, leaving unspecified parts
 * null or false, and instances travel between Android components as a Parcel.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrifen.sdk.models.OrderType.Type;
import com.dorrifen.sdk.utils.DateUtils;

import java.util.Date;

public class PickupTime implements Parcelable {

    private Date date;
    private Type pickupType;
    private boolean isASAP;

    public PickupTime() {
        this(null, null, false);
    }

    public PickupTime(boolean isASAP) {
        this(null, null, isASAP);
    }

    public PickupTime(Date pickupTime) {
        this(pickupTime, null, false);
    }

    public PickupTime(Type pickupType) {
        this(null, pickupType, false);
    }

    public PickupTime(Date pickupTime, Type pickupType) {
        this(pickupTime, pickupType, false);
    }

    public PickupTime(Date pickupTime, Type pickupType, boolean isASAP) {
        this.date = pickupTime;
        this.pickupType = pickupType;
        this.isASAP = isASAP;
    }

    /**
     * Passes the zone id and the stored date to DateUtils.getDateWithTimezone and returns its
     * result.
     */
    public Date getDateWithTimezone(String timeZoneId) {
        return DateUtils.getDateWithTimezone(timeZoneId, date);
    }

    public Date getDate() {
        return date;
    }

    public Type getPickupType() {
        return pickupType;
    }

    public boolean isASAP() {
        return isASAP;
    }

    public void setASAP(boolean ASAP) {
        isASAP = ASAP;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setPickupType(Type pickupType) {
        this.pickupType = pickupType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1 milliseconds, and the Parcel constructor turns -1 back into
        // null.
        dest.writeLong(date != null ? date.getTime() : -1);
        // The type travels by constant name, so Type.valueOf on read needs a constant of that
        // exact name; null is written as a null string.
        dest.writeString(pickupType != null ? pickupType.name() : null);
        dest.writeByte(isASAP ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads date, type and ASAP flag in the same order writeToParcel writes them.
     */
    protected PickupTime(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        String tmpPickupType = in.readString();
        this.pickupType = tmpPickupType != null ? Type.valueOf(tmpPickupType) : null;
        this.isASAP = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PickupTime> CREATOR =
            new Parcelable.Creator<PickupTime>() {
                @Override
                public PickupTime createFromParcel(Parcel source) {
                    return new PickupTime(source);
                }

                @Override
                public PickupTime[] newArray(int size) {
                    return new PickupTime[size];
                }
            };
}
