/*
 * Token string with two lifetimes, ttl and refresh_ttl, read from JSON by Gson and parceled in the
 * order value, ttl, refreshTtle. Both lifetimes are plain ints with no unit conversion, and a
 * missing key leaves them at 0.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Token implements Parcelable {
    private String value;
    private int ttl;
    /**
     * The field name differs from its getter getRefreshTtl. Gson maps the field through the
     * refresh_ttl key, so renaming the field leaves the JSON unchanged.
     */
    @SerializedName("refresh_ttl")
    private int refreshTtle;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeInt(this.ttl);
        dest.writeInt(this.refreshTtle);
    }

    public Token() {
    }

    protected Token(Parcel in) {
        this.value = in.readString();
        this.ttl = in.readInt();
        this.refreshTtle = in.readInt();
    }

    public static final Parcelable.Creator<Token> CREATOR = new Parcelable.Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel source) {
            return new Token(source);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };

    public int getRefreshTtl() {
        return refreshTtle;
    }

    public int getTtl() {
        return ttl;
    }

    public String getValue() {
        return value;
    }

    public void setRefreshTtle(int refreshTtle) {
        this.refreshTtle = refreshTtle;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
