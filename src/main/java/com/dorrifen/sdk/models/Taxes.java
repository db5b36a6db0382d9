/*
 * Carries one venue tax, with its id, name and rate, between components as a Parcelable.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tax of a venue.
 */
public class Taxes implements Parcelable {
    private long id;
    private String name;
    private float rate;

    public Taxes() {
    }

    /**
     * Reads long id, string name and float rate in the order writeToParcel writes them; changing
     * one side alone misreads every later field.
     */
    protected Taxes(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.rate = in.readFloat();
    }

    /**
     * The platform uses it to rebuild Taxes objects and arrays of them.
     */
    public static final Creator<Taxes> CREATOR = new Creator<Taxes>() {
        @Override
        public Taxes createFromParcel(Parcel source) {
            return new Taxes(source);
        }

        @Override
        public Taxes[] newArray(int size) {
            return new Taxes[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeFloat(this.rate);
    }
}
