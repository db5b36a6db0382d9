/*
 * Table record with an id, area id, singular point id, a number string and a State, read from JSON
 * by Gson and passed between Android components as a Parcelable. The fields are declared below the
 * parcel code, but they are written and read in one order: id, areaId, singularPointId, number,
 * then state as an ordinal. There is no setter for id, so after construction it comes only from
 * JSON or a Parcel.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Table implements Parcelable {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.areaId);
        dest.writeLong(this.singularPointId);
        dest.writeString(this.number);
        // -1 marks a null state and anything else is the ordinal, so the order of the State
        // constants is part of the parcel format.
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
    }

    public Table() {
    }

    protected Table(Parcel in) {
        this.id = in.readLong();
        this.areaId = in.readLong();
        this.singularPointId = in.readLong();
        this.number = in.readString();
        int tmpState = in.readInt();
        // Looks the ordinal up in State.values(); for example, 0 yields the first constant and -1
        // yields null.
        this.state = tmpState == -1 ? null : State.values()[tmpState];
    }

    public static final Parcelable.Creator<Table> CREATOR = new Parcelable.Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel source) {
            return new Table(source);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };

    private long id;
    @SerializedName(value = "area_id")
    private long areaId;
    @SerializedName(value = "singular_point_id")
    private long singularPointId;
    private String number;
    private State state;

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAreaId() {
        return areaId;
    }

    public long getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public long getSingularPointId() {
        return singularPointId;
    }

    public State getState() {
        return state;
    }

    public void setAreaId(long areaId) {
        this.areaId = areaId;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSingularPointId(long singularPointId) {
        this.singularPointId = singularPointId;
    }

    public void setState(State state) {
        this.state = state;
    }
}
