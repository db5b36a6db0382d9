/*
 * Name and contact details of the customer an order was placed for. Gson fills them from
 * snake_case keys, and they pass between Android components as a Parcelable. The Parcel
 * constructor reads the four strings in the same order writeToParcel writes them: first name, last
 * name, email, phone number. The class declares no getters.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The customer an order was placed for.
 */
public class CustomerAccountInfo implements Parcelable {
    @SerializedName("first_name")
    private String firstname;
    @SerializedName("last_name")
    private String lastName;
    private String email;
    @SerializedName("phone_number")
    private String phoneNumber;

    public CustomerAccountInfo() {
    }

    /**
     * A null string written by writeToParcel comes back as null, so missing contact details
     * survive the round trip.
     */
    protected CustomerAccountInfo(Parcel in) {
        this.firstname = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phoneNumber = in.readString();
    }

    public static final Creator<CustomerAccountInfo> CREATOR = new Creator<CustomerAccountInfo>() {
        @Override
        public CustomerAccountInfo createFromParcel(Parcel source) {
            return new CustomerAccountInfo(source);
        }

        @Override
        public CustomerAccountInfo[] newArray(int size) {
            return new CustomerAccountInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstname);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phoneNumber);
    }
}
