/*
 * Holds the venue data that an order or receipt keeps: identity, tax number, coordinates, and a
 * nested time zone, currency and image. Gson fills it from JSON. It travels as a Parcelable whose
 * nested objects are written as Parcelables in turn, and the getters return the stored values with
 * no defaults.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The venue of an order or receipt, as the order keeps it.
 */
public class VenueInfo implements Parcelable {
    private long id;
    private String name;
    @SerializedName("tax_number")
    private String taxNumber;
    /**
     * These stay 0.0 when the JSON omits them, since the no-arg constructor leaves the primitives
     * at their defaults.
     */
    private double latitude;
    private double longitude;
    private Timezone timezone;
    private Currency currency;
    private Images image;

    public VenueInfo() {
    }

    /**
     * Reads the scalars and strings first and the three nested objects last, matching
     * writeToParcel field for field.
     */
    protected VenueInfo(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.taxNumber = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        // Each nested read passes that class's loader so its CREATOR can be found; a null written
        // by writeParcelable reads back as null.
        this.timezone = in.readParcelable(Timezone.class.getClassLoader());
        this.currency = in.readParcelable(Currency.class.getClassLoader());
        this.image = in.readParcelable(Images.class.getClassLoader());
    }

    public static final Creator<VenueInfo> CREATOR = new Creator<VenueInfo>() {
        @Override
        public VenueInfo createFromParcel(Parcel source) {
            return new VenueInfo(source);
        }

        @Override
        public VenueInfo[] newArray(int size) {
            return new VenueInfo[size];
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
        dest.writeString(this.taxNumber);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        // A null timezone, currency or image is written as a null marker rather than failing.
        dest.writeParcelable(this.timezone, flags);
        dest.writeParcelable(this.currency, flags);
        dest.writeParcelable(this.image, flags);
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Timezone getTimezone() {
        return timezone;
    }

    public Currency getCurrency() {
        return currency;
    }

    public Images getImage() {
        return image;
    }
}
