/*
 * Holds a loyalty program's localized name, description and point name, as Gson parses them and as
 * Parcels carry them between components. The strings have no defaults, so any of them may be null
 * when the backend omits it. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Texts of a loyalty program in the language of the request; each may be null or empty.
 */
public class LoyaltyTranslations implements Parcelable {
    private String name;
    private String description;
    /**
     * Read from the point_name key, the program's label for its points.
     */
    @SerializedName("point_name")
    private String pointName;

    public LoyaltyTranslations() {
    }

    /**
     * Reads name, description and pointName in writeToParcel's order, and a null string comes back
     * as null.
     */
    protected LoyaltyTranslations(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.pointName = in.readString();
    }

    /**
     * Android calls this to rebuild the texts from a Parcel, for instance when a parent model
     * reads them with readParcelable.
     */
    public static final Creator<LoyaltyTranslations> CREATOR = new Creator<LoyaltyTranslations>() {
        @Override
        public LoyaltyTranslations createFromParcel(Parcel source) {
            return new LoyaltyTranslations(source);
        }

        @Override
        public LoyaltyTranslations[] newArray(int size) {
            return new LoyaltyTranslations[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.pointName);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPointName() {
        return pointName;
    }
}
