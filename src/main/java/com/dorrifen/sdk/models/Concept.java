/*
 * A package-private holder for a concept's id, typeId, referenceType, singularPointInputType and
 * tray-charge flag, filled by Gson and parcelled field by field. Only classes in this package can
 * refer to it directly.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class Concept implements Parcelable {
    private int id;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("reference_type")
    private String referenceType;
    @SerializedName("singular_point_input_type")
    private String singularPointInputType;
    @SerializedName("use_tray_charge")
    private boolean useTrayCharge;

    /**
     * The order here is int, int, string, string, byte, and the Parcel constructor reads the same
     * sequence; changing one side alone misreads every later field.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.typeId);
        dest.writeString(this.referenceType);
        dest.writeString(this.singularPointInputType);
        // The boolean travels as a byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.useTrayCharge ? (byte) 1 : (byte) 0);
    }

    /**
     * Gson and direct callers use this; numbers start at zero, strings at null and the flag at
     * false.
     */
    public Concept() {
    }

    protected Concept(Parcel in) {
        this.id = in.readInt();
        this.typeId = in.readInt();
        this.referenceType = in.readString();
        this.singularPointInputType = in.readString();
        this.useTrayCharge = in.readByte() != 0;
    }

    /**
     * CREATOR is public and static although the class is package-private, because Android looks it
     * up reflectively by name.
     */
    public static final Creator<Concept> CREATOR = new Creator<Concept>() {
        @Override
        public Concept createFromParcel(Parcel source) {
            return new Concept(source);
        }

        @Override
        public Concept[] newArray(int size) {
            return new Concept[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public String getSingularPointInputType() {
        return singularPointInputType;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isUseTrayCharge() {
        return useTrayCharge;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setSingularPointInputType(String singularPointInputType) {
        this.singularPointInputType = singularPointInputType;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setUseTrayCharge(boolean useTrayCharge) {
        this.useTrayCharge = useTrayCharge;
    }
}
