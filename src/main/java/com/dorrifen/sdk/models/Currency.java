/*
 * Currency model that Gson fills and that Android passes between components as a Parcelable. The
 * Parcel constructor reads id, name, code and symbol in exactly the order writeToParcel writes
 * them. Changing one side without the other shifts every later field.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Currency of a venue or order.
 */
public class Currency implements Parcelable {
    private int id;
    private String name;
    private String code;
    private String symbol;

    public Currency() {
    }

    protected Currency(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.symbol = in.readString();
    }

    /**
     * Lets Android rebuild Currency objects and arrays from a Parcel; the framework finds it by
     * the field name CREATOR.
     */
    public static final Creator<Currency> CREATOR = new Creator<Currency>() {
        @Override
        public Currency createFromParcel(Parcel source) {
            return new Currency(source);
        }

        @Override
        public Currency[] newArray(int size) {
            return new Currency[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.symbol);
    }

    public String getCode() {
        return code;
    }

    public String getSymbol() {
        return symbol;
    }
}
