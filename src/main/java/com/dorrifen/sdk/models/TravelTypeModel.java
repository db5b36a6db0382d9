/*
 * Pairs a travel mode with an optional eta and carries both between Android components as a
 * Parcelable; nothing here converts or validates the eta.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TravelTypeModel implements Parcelable {

    private Double eta;

    private TravelType travelType;

    public TravelTypeModel(final TravelType travelType, Double eta) {
        this.travelType = travelType;
        this.eta = eta;
    }

    @Override public int describeContents() { return 0; }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The boxed Double goes through writeSerializable so that null survives the round trip,
        // which writeDouble could not do.
        dest.writeSerializable(this.eta);
        // The travel type is stored as its ordinal, with -1 for null; for example, CYCLING is 1,
        // so inserting a constant before it would shift what stored values decode to.
        dest.writeInt(this.travelType == null ? -1 : this.travelType.ordinal());
    }

    protected TravelTypeModel(Parcel in) {
        this.eta = (Double) in.readSerializable();
        int tmpTmpType = in.readInt();
        this.travelType = tmpTmpType == -1 ? null : TravelType.values()[tmpTmpType];
    }

    public static final Parcelable.Creator<TravelTypeModel> CREATOR = new Parcelable.Creator<TravelTypeModel>() {
        @Override
        public TravelTypeModel createFromParcel(Parcel source) {
            return new TravelTypeModel(source);
        }

        @Override
        public TravelTypeModel[] newArray(int size) {
            return new TravelTypeModel[size];
        }
    };

    public Double getEta() {
        return eta;
    }

    public TravelType getTravelType() {
        return travelType;
    }

    public enum TravelType {
        DRIVING,
        CYCLING,
        WALKING;
    }
}
