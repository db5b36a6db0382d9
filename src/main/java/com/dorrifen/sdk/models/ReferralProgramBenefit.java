/*
 * One benefit of a referral program as deserialized by Gson: its id, the owning program id, a
 * reference_type string, an integer type_id and a nested properties object with amount and type
 * details. The class has plain getters and setters, and nothing validates the values.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class ReferralProgramBenefit {
    /**
     * Int constants of the same type as typeId; nothing in this class maps one to the other.
     */
    public static final int BENEFIT_PROGRAM_TYPE_REFERER = 1;
    public static final int BENEFIT_PROGRAM_TYPE_REFEREE = 2;
    private long id;
    /**
     * Nested JSON object under the key properties; it stays null if the key is absent.
     */
    private ReferralProgramBenefitProperty properties;
    @SerializedName("reference_type")
    private String referenceType;
    @SerializedName("referral_program_id")
    private long referralProgramId;
    @SerializedName("type_id")
    private int typeId;

    public long getId() {
        return id;
    }

    public ReferralProgramBenefitProperty getProperties() {
        return properties;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public long getReferralProgramId() {
        return referralProgramId;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setProperties(ReferralProgramBenefitProperty properties) {
        this.properties = properties;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setReferralProgramId(long referralProgramId) {
        this.referralProgramId = referralProgramId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
