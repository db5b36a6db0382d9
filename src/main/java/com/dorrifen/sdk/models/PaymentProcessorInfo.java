/*
 * Holds one device data string, read from the JSON key device_data, and carries it across a
 * Parcel.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentProcessorInfo implements Parcelable {

    @SerializedName("device_data")
    private String deviceData;

    /**
     * Leaves deviceData null until Gson or setDeviceData fills it.
     */
    public PaymentProcessorInfo() {

    }

    public PaymentProcessorInfo(String deviceData) {
        this.deviceData = deviceData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceData);
    }

    protected PaymentProcessorInfo(Parcel in) {
        this.deviceData = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PaymentProcessorInfo> CREATOR =
            new Parcelable.Creator<PaymentProcessorInfo>() {
                @Override
                public PaymentProcessorInfo createFromParcel(Parcel source) {
                    return new PaymentProcessorInfo(source);
                }

                @Override
                public PaymentProcessorInfo[] newArray(int size) {
                    return new PaymentProcessorInfo[size];
                }
            };

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }
}
