/*
 * Carries three strings, forterMobileUid, device brand and device model. Gson writes them under
 * snake_case keys, and they parcel as three strings in that order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClientInfo implements Parcelable {

    /**
     * Declaring it ahead of the fields is legal for a static; it sends unparcelling to the
     * protected Parcel constructor.
     */
    public static final Creator<ClientInfo> CREATOR = new Creator<ClientInfo>() {
        @Override
        public ClientInfo createFromParcel(Parcel in) {
            return new ClientInfo(in);
        }

        @Override
        public ClientInfo[] newArray(int size) {
            return new ClientInfo[size];
        }
    };

    @SerializedName("forter_mobile_uid")
    private String forterMobileUid;
    @SerializedName("device_brand")
    private String deviceBrand;
    @SerializedName("device_model")
    private String deviceModel;

    /**
     * The only public constructor, so every caller supplies all three values at once; any of them
     * may be null, since Parcel.writeString accepts null.
     */
    public ClientInfo(final String forterMobileUid, final String deviceBrand, final String deviceModel) {
        this.forterMobileUid = forterMobileUid;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, because three strings in
        // a row give no type check that would catch a swap.
        dest.writeString(this.forterMobileUid);
        dest.writeString(this.deviceBrand);
        dest.writeString(this.deviceModel);
    }

    protected ClientInfo(Parcel in) {
        this.forterMobileUid = in.readString();
        this.deviceBrand = in.readString();
        this.deviceModel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getForterMobileUid() {
        return forterMobileUid;
    }

    public void setDeviceBrand(final String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public void setDeviceModel(final String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setForterMobileUid(final String forterMobileUid) {
        this.forterMobileUid = forterMobileUid;
    }
}
