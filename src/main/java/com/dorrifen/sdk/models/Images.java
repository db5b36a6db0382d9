/*
 * Carries the image URLs of one object as Gson parses them and as Parcels move them between
 * components. Both thumbnails default to empty strings, and fullsize has no default.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Image URLs of a venue, item, modifier, discount... in the sizes the backend serves.
 */
public class Images implements Parcelable {
    // Empty rather than null when absent: callers read the thumbnails without a null check.
    @SerializedName("thumbnail_small")
    private String thumbnailSmall = "";
    @SerializedName("thumbnail_medium")
    private String thumbnailMedium = "";
    /**
     * No default, so it stays null when the backend leaves it out.
     */
    private String fullsize;

    /**
     * Gson can build objects through this no-argument constructor, which keeps the empty thumbnail
     * defaults for missing keys.
     */
    public Images() {
    }

    /**
     * Reads the three strings in writeToParcel's order, and a null written there comes back as
     * null.
     */
    protected Images(Parcel in) {
        this.thumbnailSmall = in.readString();
        this.thumbnailMedium = in.readString();
        this.fullsize = in.readString();
    }

    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel source) {
            return new Images(source);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thumbnailSmall);
        dest.writeString(this.thumbnailMedium);
        dest.writeString(this.fullsize);
    }

    public String getThumbnailSmall() {
        return thumbnailSmall;
    }

    public String getThumbnailMedium() {
        return thumbnailMedium;
    }

    public String getFullsize() {
        return fullsize;
    }
}
