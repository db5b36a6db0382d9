/*
 * Holds a customer's loyalty point totals from JSON (points_spent, points_accrued,
 * available_loyalty_points) and parcels them as three ints in that order. isMaximumReached is the
 * only value derived from them.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LoyaltyInfo implements Parcelable{

    @SerializedName("points_spent")
    private int pointsSpent;

    @SerializedName("points_accrued")
    private int pointsAccrued;

    @SerializedName("available_loyalty_points")
    private int availableLoyaltyPoints;

    public int getAvailableLoyaltyPoints() {
        return availableLoyaltyPoints;
    }

    public int getPointsAccrued() {
        return pointsAccrued;
    }

    public int getPointsSpent() {
        return pointsSpent;
    }

    /**
     * True only when available points strictly exceed accrued points. Available 120 with accrued
     * 100 gives true, while 100 and 100 gives false. Points spent play no part.
     */
    public boolean isMaximumReached(){
        return availableLoyaltyPoints > pointsAccrued;
    }

    public void setAvailableLoyaltyPoints(int availableLoyaltyPoints) {
        this.availableLoyaltyPoints = availableLoyaltyPoints;
    }

    public void setPointsAccrued(int pointsAccrued) {
        this.pointsAccrued = pointsAccrued;
    }

    public void setPointsSpent(int pointsSpent) {
        this.pointsSpent = pointsSpent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the same three ints in this same order. Because all three
        // are ints, swapping two lines here without swapping them there would silently exchange
        // the values.
        dest.writeInt(this.pointsSpent);
        dest.writeInt(this.pointsAccrued);
        dest.writeInt(this.availableLoyaltyPoints);
    }

    public LoyaltyInfo() {
    }

    protected LoyaltyInfo(Parcel in) {
        this.pointsSpent = in.readInt();
        this.pointsAccrued = in.readInt();
        this.availableLoyaltyPoints = in.readInt();
    }

    public static final Parcelable.Creator<LoyaltyInfo> CREATOR = new Parcelable.Creator<LoyaltyInfo>() {
        @Override
        public LoyaltyInfo createFromParcel(Parcel source) {
            return new LoyaltyInfo(source);
        }

        @Override
        public LoyaltyInfo[] newArray(int size) {
            return new LoyaltyInfo[size];
        }
    };
}
