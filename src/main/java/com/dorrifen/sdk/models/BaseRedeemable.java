/*
 * Carries a redeemable's name and image between Android components as a Parcelable; CREATOR
 * rebuilds it from the parcel that writeToParcel wrote.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a points-unlock loyalty program lets the customer redeem, with its name and image.
 */
public class BaseRedeemable implements Parcelable {
    private String name;
    private Images image;

    public String getName() {
        return name;
    }

    public Images getImage() {
        return image;
    }

    public BaseRedeemable() {
    }

    /**
     * Fields are read in the order writeToParcel writes them, name then image; changing one order
     * without the other garbles every parcel.
     */
    protected BaseRedeemable(Parcel in) {
        this.name = in.readString();
        this.image = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Creator<BaseRedeemable> CREATOR = new Creator<BaseRedeemable>() {
        @Override
        public BaseRedeemable createFromParcel(Parcel source) {
            return new BaseRedeemable(source);
        }

        @Override
        public BaseRedeemable[] newArray(int size) {
            return new BaseRedeemable[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeParcelable(this.image, flags);
    }
}
