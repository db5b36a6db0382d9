/*
 * Pairs a scope type with a scope id, both enums that Gson maps from JSON strings through the
 * SerializedName on each constant. In a Parcel, each enum travels as its ordinal, with -1 for
 * null. Both the constructor and readFromParcel decode them the same way.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VisibilityScopes implements Parcelable {

    public enum Type {
        /**
         * The SerializedName strings let Gson map "application-type" and "order-type" to these
         * constants. scopeTypeName keeps the same text for code.
         */
        @SerializedName("application-type")
        APPLICATION_TYPE("application-type"),
        @SerializedName("order-type")
        ORDER_TYPE("order-type");

        private final String scopeTypeName;

        Type(String name) {
            this.scopeTypeName = name;
        }

        public String getScopeName() {
            return scopeTypeName;
        }
    }

    public enum ScopeId {
        /**
         * Gson maps the JSON values "1" through "9" by these names, and typeId holds the same
         * number as an int. Parcels use the ordinal, not typeId, so FOODSPOT writes 6, not 9.
         * Reordering the constants changes what a written ordinal reads back as.
         */
        @SerializedName("1")
        DINEIN(1),
        @SerializedName("4")
        DINEIN_QS(4),
        @SerializedName("6")
        TAKEOUT(6),
        @SerializedName("7")
        DELIVERY(7),
        @SerializedName("8")
        CURBSIDE(8),
        @SerializedName("5")
        MOBILE(5),
        @SerializedName("9")
        FOODSPOT(9);

        private int typeId;
        ScopeId(int id) {
            this.typeId = id;
        }

        public int getScopeTypeId() {
            return typeId;
        }
    }

    @SerializedName("scope_type")
    private Type scopeType;

    @SerializedName("scope_id")
    private ScopeId scopeId;

    public ScopeId getScopeId() {
        return scopeId;
    }

    public Type getScopeType() {
        return scopeType;
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null enum is written as -1. Otherwise the ordinal is written, so ORDER_TYPE writes 1
        // and TAKEOUT writes 2.
        dest.writeInt(this.scopeType == null ? -1 : this.scopeType.ordinal());
        dest.writeInt(this.scopeId == null ? -1 : this.scopeId.ordinal());
    }

    /**
     * Refills an existing instance with the same decoding as the Parcel constructor. It must read
     * scopeType before scopeId.
     */
    public void readFromParcel(Parcel source) {
        int tmpScopeType = source.readInt();
        // -1 reads back as null, and any other value indexes values() directly.
        this.scopeType = tmpScopeType == -1 ? null : Type.values()[tmpScopeType];
        int tmpScopeId = source.readInt();
        this.scopeId = tmpScopeId == -1 ? null : ScopeId.values()[tmpScopeId];
    }

    public VisibilityScopes() {
    }

    protected VisibilityScopes(Parcel in) {
        int tmpScopeType = in.readInt();
        this.scopeType = tmpScopeType == -1 ? null : Type.values()[tmpScopeType];
        int tmpScopeId = in.readInt();
        this.scopeId = tmpScopeId == -1 ? null : ScopeId.values()[tmpScopeId];
    }

    public static final Parcelable.Creator<VisibilityScopes> CREATOR = new Parcelable.Creator<VisibilityScopes>() {
        @Override
        public VisibilityScopes createFromParcel(Parcel source) {
            return new VisibilityScopes(source);
        }

        @Override
        public VisibilityScopes[] newArray(int size) {
            return new VisibilityScopes[size];
        }
    };
    //endregion
}
