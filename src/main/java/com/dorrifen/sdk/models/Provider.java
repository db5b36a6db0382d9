/*
 * Holds a sign-in provider's type and social id, filled by Gson from JSON (the social_id key maps
 * to socialId) and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the two strings in the same order, type then socialId.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Provider implements Parcelable {

    /**
     * Provider type string for Facebook; nothing in this class checks that type is one of these
     * values.
     */
    public static final String facebook = "facebook";
    private String type;
    @SerializedName("social_id")
    private String socialId;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.socialId);
    }

    public Provider() {
    }

    /**
     * Reads in writeToParcel's order; swapping these lines would swap type and socialId.
     */
    protected Provider(Parcel in) {
        this.type = in.readString();
        this.socialId = in.readString();
    }

    public static final Parcelable.Creator<Provider> CREATOR = new Parcelable.Creator<Provider>() {
        @Override
        public Provider createFromParcel(Parcel source) {
            return new Provider(source);
        }

        @Override
        public Provider[] newArray(int size) {
            return new Provider[size];
        }
    };

    public String getSocialId() {
        return socialId;
    }

    public String getType() {
        return type;
    }

    public void setSocialId(String uuid) {
        this.socialId = uuid;
    }

    public void setType(String type) {
        this.type = type;
    }

    @interface providerType {
    }
}
