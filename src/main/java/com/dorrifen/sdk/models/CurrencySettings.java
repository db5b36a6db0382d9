package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * How a country writes amounts of its currency.
 */
public class CurrencySettings implements Parcelable {
    @SerializedName("decimal_separator")
    private String decimalSeparator;
    @SerializedName("thousands_separator")
    private String thousandsSeparator;
    @SerializedName("decimal_places")
    private int decimalPlaces;

    public CurrencySettings() {
    }

    protected CurrencySettings(Parcel in) {
        this.decimalSeparator = in.readString();
        this.thousandsSeparator = in.readString();
        this.decimalPlaces = in.readInt();
    }

    public static final Creator<CurrencySettings> CREATOR = new Creator<CurrencySettings>() {
        @Override
        public CurrencySettings createFromParcel(Parcel source) {
            return new CurrencySettings(source);
        }

        @Override
        public CurrencySettings[] newArray(int size) {
            return new CurrencySettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.decimalSeparator);
        dest.writeString(this.thousandsSeparator);
        dest.writeInt(this.decimalPlaces);
    }
}
