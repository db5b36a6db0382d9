/*
 * Holds a venue or brand time zone name and offset, read from JSON and passed on as a Parcelable;
 * both strings are returned as stored.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Time zone of a venue or brand. The offset is what DateUtils takes: "+02:00", "-0300" or a zone
 * id such as "America/Bogota".
 */
public class Timezone implements Parcelable {
    private String name;
    private String offset;

    public Timezone() {
    }

    /**
     * Must read name then offset, mirroring writeToParcel; swapping either side would silently
     * exchange the two strings.
     */
    protected Timezone(Parcel in) {
        this.name = in.readString();
        this.offset = in.readString();
    }

    public static final Creator<Timezone> CREATOR = new Creator<Timezone>() {
        @Override
        public Timezone createFromParcel(Parcel source) {
            return new Timezone(source);
        }

        @Override
        public Timezone[] newArray(int size) {
            return new Timezone[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.offset);
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the JSON leaves offset out, since nothing here sets a default.
     */
    public String getOffset() {
        return offset;
    }
}
