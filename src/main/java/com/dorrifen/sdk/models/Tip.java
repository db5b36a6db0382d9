/*
 * Holds an order's tip rate and carries it as a Parcelable.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tip of an order, as a percentage of the subtotal.
 */
public class Tip implements Parcelable {
    /**
     * A whole percentage; e.g. 15 means fifteen percent of the subtotal, and a new Tip starts at
     * 0.
     */
    private int rate;

    public Tip() {
    }

    protected Tip(Parcel in) {
        this.rate = in.readInt();
    }

    public static final Creator<Tip> CREATOR = new Creator<Tip>() {
        @Override
        public Tip createFromParcel(Parcel source) {
            return new Tip(source);
        }

        @Override
        public Tip[] newArray(int size) {
            return new Tip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.rate);
    }

    /**
     * Here the rate is read back only by writeToParcel.
     */
    public void setRate(int rate) {
        this.rate = rate;
    }
}
