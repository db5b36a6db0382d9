/*
 * Holds one integration record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Each field maps to a snake_case JSON key through @SerializedName,
 * except id, which uses its own field name as the key. writeToParcel and the protected Parcel
 * constructor move the five fields in one fixed order, and CREATOR calls that constructor to
 * rebuild instances or to make arrays.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Integration implements Parcelable{

    private long id;

    @SerializedName("type_id")
    private int typeId;

    @SerializedName("pos_modifier_group_type")
    private int posModifierGroupType;

    @SerializedName("max_comment_limit")
    private int maxCommentLimit;

    @SerializedName("reference_type")
    private String referenceType;

    public long getId() {
        return id;
    }

    public int getMaxCommentLimit() {
        return maxCommentLimit;
    }

    public int getPosModifierGroupType() {
        return posModifierGroupType;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMaxCommentLimit(int maxCommentLimit) {
        this.maxCommentLimit = maxCommentLimit;
    }

    public void setPosModifierGroupType(int posModifierGroupType) {
        this.posModifierGroupType = posModifierGroupType;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, typeId, referenceType, posModifierGroupType, maxCommentLimit,
        // which is not the order the fields are declared in. The Parcel constructor reads in this
        // exact order, so a field added or moved here must change there too.
        dest.writeLong(this.id);
        dest.writeInt(this.typeId);
        dest.writeString(this.referenceType);
        dest.writeInt(this.posModifierGroupType);
        dest.writeInt(this.maxCommentLimit);
    }

    public Integration() {
    }

    protected Integration(Parcel in) {
        this.id = in.readLong();
        this.typeId = in.readInt();
        this.referenceType = in.readString();
        this.posModifierGroupType = in.readInt();
        this.maxCommentLimit = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<Integration> CREATOR = new Parcelable.Creator<Integration>() {
        @Override
        public Integration createFromParcel(Parcel source) {
            return new Integration(source);
        }

        @Override
        public Integration[] newArray(int size) {
            return new Integration[size];
        }
    };
}
