/*
 * Holds a serving time id and three optional dates (start, finish and delivery), mapped from JSON
 * through Gson key names and passed as a Parcelable. Each date crosses the Parcel as its epoch
 * milliseconds, with -1 marking null. The Parcel constructor reads the four longs in the order
 * writeToParcel writes them.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Foodspot time model.
 */
public class FoodspotTime implements Parcelable {
    @SerializedName("serving_time_id")
    private long servingTimeId;
    @SerializedName("start_at")
    private Date startAt;
    @SerializedName("finish_at")
    private Date finishAt;
    @SerializedName("delivery_at")
    private Date deliveryAt;

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(this.servingTimeId);
        // writeLong cannot carry null, so a missing date is written as -1L; a start at epoch
        // millis 5000 is written as 5000.
        dest.writeLong(this.startAt != null ? this.startAt.getTime() : -1L);
        dest.writeLong(this.finishAt != null ? this.finishAt.getTime() : -1L);
        dest.writeLong(this.deliveryAt != null ? this.deliveryAt.getTime() : -1L);
    }

    protected FoodspotTime(final Parcel in) {
        this.servingTimeId = in.readLong();
        final long startAtTime = in.readLong();
        // Turns -1L back into null and any other value into a Date at that many milliseconds; for
        // example, 5000 gives a Date 5 seconds after the epoch.
        this.startAt = startAtTime == -1L ? null : new Date(startAtTime);
        final long finishAtTime = in.readLong();
        this.finishAt = finishAtTime == -1L ? null : new Date(finishAtTime);
        final long devliveryAtTime = in.readLong();
        this.deliveryAt = devliveryAtTime == -1L ? null : new Date(devliveryAtTime);
    }

    /**
     * Lets the platform rebuild instances; the protected Parcel constructor is the only
     * constructor declared.
     */
    public static final Parcelable.Creator<FoodspotTime> CREATOR = new Parcelable.Creator<FoodspotTime>() {
        @Override
        public FoodspotTime createFromParcel(Parcel in) {
            return new FoodspotTime(in);
        }

        @Override
        public FoodspotTime[] newArray(int size) {
            return new FoodspotTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getDeliveryAt() {
        return deliveryAt;
    }

    public Date getFinishAt() {
        return finishAt;
    }

    public long getServingTimeId() {
        return servingTimeId;
    }

    public Date getStartAt() {
        return startAt;
    }

    public void setDeliveryAt(final Date deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public void setFinishAt(final Date finishAt) {
        this.finishAt = finishAt;
    }

    public void setServingTimeId(final long servingTimeId) {
        this.servingTimeId = servingTimeId;
    }

    public void setStartAt(final Date startAt) {
        this.startAt = startAt;
    }
}
