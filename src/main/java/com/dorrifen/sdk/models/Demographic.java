/*
 * Describes one demographic field set up for a brand, with its type id, required and enabled
 * flags, the entered value and a text format. The fields are read from JSON through Gson key names
 * and passed between Android components as a Parcelable. isNumeric checks the format text against
 * the NUMERIC constant, and DemographicType.getType turns the numeric type id into a named kind.
 * The Parcel constructor reads the nine fields in exactly the order writeToParcel writes them.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Demographic implements Parcelable {
    private long id;
    @SerializedName("brand_id")
    private long brandId;
    @SerializedName("reference_type")
    private String referenceType;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("is_required")
    private boolean isRequired;
    @SerializedName("is_enabled")
    private boolean isEnabled;
    @SerializedName("demographic_id")
    private long demographicId;
    @SerializedName("value")
    private String demographicValue;
    @SerializedName("format")
    private String format;

    /**
     * The comparison is case-sensitive against the constant's text, so "Numeric" gives true while
     * "numeric", "Alphanumeric" or a null format give false. The constant is the receiver, so a
     * null format cannot throw.
     */
    public boolean isNumeric() {
        return DemographicFormat.NUMERIC.value.equals(format);
    }

    /**
     * Each constant keeps the exact text that the format field is matched against.
     */
    public enum DemographicFormat {
        NUMERIC("Numeric"),
        ALPHANUMERIC("Alphanumeric");
        private final String value;

        DemographicFormat(String value) {
            this.value = value;
        }
    }

    public Demographic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The format field is written last, so isNumeric gives the same result on a copy read
        // back from a Parcel.
        dest.writeLong(this.id);
        dest.writeLong(this.brandId);
        dest.writeString(this.referenceType);
        dest.writeInt(this.typeId);
        dest.writeByte(this.isRequired ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnabled ? (byte) 1 : (byte) 0);
        // The value string is written before demographicId, and the constructor reads them in that
        // same order; swapping one side alone would shift every later read.
        dest.writeString(this.demographicValue);
        dest.writeLong(this.demographicId);
        dest.writeString(this.format);
    }

    /**
     * Must mirror writeToParcel field by field; a string that was written as null comes back as
     * null.
     */
    protected Demographic(Parcel in) {
        this.id = in.readLong();
        this.brandId = in.readLong();
        this.referenceType = in.readString();
        this.typeId = in.readInt();
        this.isRequired = in.readByte() != 0;
        this.isEnabled = in.readByte() != 0;
        this.demographicValue = in.readString();
        this.demographicId = in.readLong();
        this.format = in.readString();
    }

    public static final Creator<Demographic> CREATOR = new Creator<Demographic>() {
        @Override
        public Demographic createFromParcel(Parcel source) {
            return new Demographic(source);
        }

        @Override
        public Demographic[] newArray(int size) {
            return new Demographic[size];
        }
    };

    public long getBrandId() {
        return brandId;
    }

    public long getDemographicId() {
        return demographicId;
    }

    public String getDemographicValue() {
        return demographicValue;
    }

    public long getId() {
        return id;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setDemographicId(long demographicId) {
        this.demographicId = demographicId;
    }

    public void setDemographicValue(String demographicValue) {
        this.demographicValue = demographicValue;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public enum DemographicType {
        BIRTHDAY,
        IDENTIFICATION_NUMBER,
        COMPANY_NAME,
        UNKNOWN;

        /**
         * Maps the server type id to a kind: 1 is birthday, 2 is identification number and 3 is
         * company name. Any other id, such as 0 or 4, falls through the switch to UNKNOWN.
         */
        public static DemographicType getType(int typeId) {
            switch (typeId) {
                case 1:
                    return BIRTHDAY;
                case 2:
                    return IDENTIFICATION_NUMBER;
                case 3:
                    return COMPANY_NAME;
            }
            return UNKNOWN;
        }
    }


}
