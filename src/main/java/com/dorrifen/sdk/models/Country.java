/*
 * Describes a country by id, currency id, name, code, calling code and nested currency settings.
 * Gson builds it from JSON through the no-arg constructor and the SerializedName keys. It parcels
 * as two ints, three strings and then the nested CurrencySettings, read back by the Parcel
 * constructor in the same order. Getters and setters touch only their own field, with no
 * validation.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Country implements Parcelable {
    private int id;
    @SerializedName("currency_id")
    private int currencyId;
    private String name;
    private String code;
    @SerializedName("calling_code")
    private String callingCode;
    @SerializedName("currency_settings")
    private CurrencySettings currencySettings;

    /**
     * Gson needs this to create instances before setting fields; ids start at zero and the other
     * references at null.
     */
    public Country() {
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.currencyId);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeString(this.callingCode);
        // writeParcelable stores the object's class name before its data, so the matching
        // readParcelable needs a class loader that can see CurrencySettings; a null here reads
        // back as null.
        dest.writeParcelable(this.currencySettings, flags);
    }

    /**
     * Reads must follow writeToParcel exactly (int, int, string, string, string, parcelable),
     * since Parcel values carry no field names.
     */
    protected Country(Parcel in) {
        this.id = in.readInt();
        this.currencyId = in.readInt();
        this.name = in.readString();
        this.code = in.readString();
        this.callingCode = in.readString();
        // The class loader lets Parcel find CurrencySettings' CREATOR for the nested object.
        this.currencySettings = in.readParcelable(CurrencySettings.class.getClassLoader());
    }

    public static final Parcelable.Creator<Country> CREATOR = new Parcelable.Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    /**
     * Zero means no file descriptors are included in the parcelled data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCallingCode() {
        return callingCode;
    }

    public String getCode() {
        return code;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public CurrencySettings getCurrencySettings() {
        return currencySettings;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    public void setCurrencySettings(CurrencySettings currencySettings) {
        this.currencySettings = currencySettings;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
