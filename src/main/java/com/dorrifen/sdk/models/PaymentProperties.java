/*
 * Carries the card type and masked number of an order's payment, as Gson parses them from
 * snake_case keys and as Parcels move them between components. Both strings may be null, and they
 * are written and read in the same order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Details of the payment method an order was paid with.
 */
public class PaymentProperties implements Parcelable {
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("masked_number")
    private String maskedNumber;

    public PaymentProperties() {
    }

    /**
     * Reads cardType and then maskedNumber, the order writeToParcel uses; a null string comes back
     * as null.
     */
    protected PaymentProperties(Parcel in) {
        this.cardType = in.readString();
        this.maskedNumber = in.readString();
    }

    /**
     * Android calls this to rebuild the details from a Parcel, for instance inside a parent
     * model's readParcelable.
     */
    public static final Creator<PaymentProperties> CREATOR = new Creator<PaymentProperties>() {
        @Override
        public PaymentProperties createFromParcel(Parcel source) {
            return new PaymentProperties(source);
        }

        @Override
        public PaymentProperties[] newArray(int size) {
            return new PaymentProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeString(this.maskedNumber);
    }
}
