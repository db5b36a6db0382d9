/*
 * Referral program settings deserialized by Gson from snake_case JSON: the owning brand id, an
 * enabled flag, a referral limit and a list of ReferralProgramBenefit entries. The class has only
 * getters and setters, and the list is stored and returned as the same reference, so changes made
 * through it show up in this object.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReferralProgram {
    @SerializedName("brand_id")
    private long brandId;
    /**
     * Boxed, unlike brandId, so an absent id stays null rather than 0; unboxing getId() into a
     * long would then throw.
     */
    private Long id;
    @SerializedName("is_enabled")
    private boolean isEnabled;
    @SerializedName("referral_limit")
    private long referralLimit;
    @SerializedName("referral_program_benefits")
    private List<ReferralProgramBenefit> referralProgramBenefits;

    public long getBrandId() {
        return brandId;
    }

    public Long getId() {
        return id;
    }

    public long getReferralLimit() {
        return referralLimit;
    }

    public List<ReferralProgramBenefit> getReferralProgramBenefits() {
        return referralProgramBenefits;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setReferralLimit(long referralLimit) {
        this.referralLimit = referralLimit;
    }

    public void setReferralProgramBenefits(List<ReferralProgramBenefit> referralProgramBenefits) {
        this.referralProgramBenefits = referralProgramBenefits;
    }
}
