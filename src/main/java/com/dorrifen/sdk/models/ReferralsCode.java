/*
 * Referral code for a customer account within a referral program, mapped by Gson from the keys
 * customer_account_id, code and referral_program_id. The fields are public as well as having
 * accessors, so callers can skip the setters. Here referralProgramId is an int, while the other
 * referral models hold it as a long.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

public class ReferralsCode {
    @SerializedName("customer_account_id")
    public long customerAccountId;
    @SerializedName("code")
    public String referralCode;
    @SerializedName("referral_program_id")
    public int referralProgramId;

    public long getCustomerAccountId() {
        return customerAccountId;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public int getReferralProgramId() {
        return referralProgramId;
    }

    public void setCustomerAccountId(long customerAccountId) {
        this.customerAccountId = customerAccountId;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public void setReferralProgramId(int referralProgramId) {
        this.referralProgramId = referralProgramId;
    }
}
