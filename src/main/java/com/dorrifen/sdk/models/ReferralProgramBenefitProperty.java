/*
 * Details of one referral benefit, read by Gson from the benefit_amount, benefit_id and
 * benefit_type keys. benefitAmount is an int while benefitId is a long, so a JSON amount beyond
 * int range makes parsing fail rather than widening; the setters store values unchecked.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class ReferralProgramBenefitProperty {
    @SerializedName("benefit_amount")
    private int benefitAmount;
    @SerializedName("benefit_id")
    private long benefitId;
    @SerializedName("benefit_type")
    private String benefitType;

    public int getBenefitAmount() {
        return benefitAmount;
    }

    public long getBenefitId() {
        return benefitId;
    }

    public String getBenefitType() {
        return benefitType;
    }

    public void setBenefitAmount(int benefitAmount) {
        this.benefitAmount = benefitAmount;
    }

    public void setBenefitId(long benefitId) {
        this.benefitId = benefitId;
    }

    public void setBenefitType(String benefitType) {
        this.benefitType = benefitType;
    }
}
