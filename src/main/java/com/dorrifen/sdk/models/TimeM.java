/*
 * Holds a from and a to value as plain strings, with no parsing or ordering check between them,
 * and passes them between Android components as a Parcelable. writeToParcel writes from then to,
 * and the Parcel constructor reads them back in that order, so the two must stay in step.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeM implements Parcelable {

    private String from;
    private String to;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeString(this.to);
    }

    public TimeM() {
    }

    protected TimeM(Parcel in) {
        this.from = in.readString();
        this.to = in.readString();
    }

    public static final Parcelable.Creator<TimeM> CREATOR = new Parcelable.Creator<TimeM>() {
        @Override
        public TimeM createFromParcel(Parcel source) {
            return new TimeM(source);
        }

        @Override
        public TimeM[] newArray(int size) {
            return new TimeM[size];
        }
    };

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
