/*
 * Carries a payment method type's id and name, filled by Gson from JSON and passed between Android
 * components as a Parcelable or Serializable.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment method type a processor accepts.
 */
public class PaymentMethodType implements Parcelable, Serializable {

    /**
     * Parcelable factory Android uses to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PaymentMethodType> CREATOR = new Creator<PaymentMethodType>() {
        @Override
        public PaymentMethodType createFromParcel(Parcel in) {
            return new PaymentMethodType(in);
        }

        @Override
        public PaymentMethodType[] newArray(int size) {
            return new PaymentMethodType[size];
        }
    };

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Reads id, then name, the order writeToParcel writes them in; changing one order without the
     * other corrupts the rebuilt object.
     */
    protected PaymentMethodType(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
