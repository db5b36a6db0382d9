/*
 * Holds a venue together with its delivery options (deliver-now and deliver-later flags, a
 * relative and an absolute time, a fee, a minimum order amount and a promise). The fields are
 * filled from JSON through the Gson key names and copied between Android components as a
 * Parcelable. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the eight fields in the same order and with the same types. CREATOR hands that
 * constructor to the platform.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class DeliveryVenue implements Parcelable {
    private Venue venue;
    @SerializedName("deliver_now")
    private boolean deliverNow;
    @SerializedName("relative_time")
    private int relativeTime;
    @SerializedName("absolute_time")
    private Date absoluteTime;
    @SerializedName("delivery_fee")
    private float deliveryFee;
    @SerializedName("minimal_order_amount")
    private long minimalOrderAmount;
    @SerializedName("deliver_later")
    private boolean isDeliverLater;
    private DeliveryPromise deliveryPromise;

    public DeliveryVenue() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getAbsoluteTime() {
        return absoluteTime;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    public DeliveryPromise getDeliveryPromise() {
        return deliveryPromise;
    }

    public long getMinimalOrderAmount() {
        return minimalOrderAmount;
    }

    public int getRelativeTime() {
        return relativeTime;
    }

    public Venue getVenue() {
        return venue;
    }

    public boolean isDeliverLater() {
        return isDeliverLater;
    }

    public boolean isDeliverNow() {
        return deliverNow;
    }

    /**
     * True when either flag is set, so a venue with deliver_now false but deliver_later true still
     * counts; false only when both flags are false.
     */
    public boolean isDeliverNowOrWillDeliver() {
        return deliverNow || isDeliverLater;
    }

    public void setAbsoluteTime(Date absoluteTime) {
        this.absoluteTime = absoluteTime;
    }

    public void setDeliverLater(boolean deliverLater) {
        isDeliverLater = deliverLater;
    }

    public void setDeliverNow(boolean deliverNow) {
        this.deliverNow = deliverNow;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryPromise(DeliveryPromise deliveryPromise) {
        this.deliveryPromise = deliveryPromise;
    }

    public void setMinimalOrderAmount(long minimalOrderAmount) {
        this.minimalOrderAmount = minimalOrderAmount;
    }

    public void setRelativeTime(int relativeTime) {
        this.relativeTime = relativeTime;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Venue and DeliveryPromise are written as nested Parcelables, and each is read back with
        // its own class's loader.
        dest.writeParcelable(this.venue, flags);
        // Booleans go out as one byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(this.deliverNow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.relativeTime);
        // writeLong cannot carry null, so a null date is written as -1; for example a date at
        // epoch millis 1000 is written as 1000, and a missing one as -1.
        dest.writeLong(this.absoluteTime != null ? this.absoluteTime.getTime() : -1);
        dest.writeFloat(this.deliveryFee);
        dest.writeLong(this.minimalOrderAmount);
        dest.writeByte(this.isDeliverLater ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.deliveryPromise, flags);
    }

    protected DeliveryVenue(Parcel in) {
        this.venue = in.readParcelable(Venue.class.getClassLoader());
        this.deliverNow = in.readByte() != 0;
        this.relativeTime = in.readInt();
        long tmpAbsoluteTime = in.readLong();
        // Reverses the marker: -1 becomes null, and any other value becomes a new Date with those
        // milliseconds.
        this.absoluteTime = tmpAbsoluteTime == -1 ? null : new Date(tmpAbsoluteTime);
        this.deliveryFee = in.readFloat();
        this.minimalOrderAmount = in.readLong();
        this.isDeliverLater = in.readByte() != 0;
        this.deliveryPromise = in.readParcelable(DeliveryPromise.class.getClassLoader());
    }

    /**
     * Required by Parcelable: the platform calls createFromParcel to rebuild one object and
     * newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<DeliveryVenue> CREATOR = new Parcelable.Creator<DeliveryVenue>() {
        @Override
        public DeliveryVenue createFromParcel(Parcel source) {
            return new DeliveryVenue(source);
        }

        @Override
        public DeliveryVenue[] newArray(int size) {
            return new DeliveryVenue[size];
        }
    };
}
