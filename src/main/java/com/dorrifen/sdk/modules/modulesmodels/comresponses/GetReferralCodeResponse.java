/*
 * Returns the ReferralsCode object from the referral_code key of data; the model name is plural
 * while the key and getter are singular.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.ReferralsCode;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's own referral code.
 */
public class GetReferralCodeResponse extends BaseResponse<GetReferralCodeResponse> {

    @SerializedName("referral_code")
    private ReferralsCode referralCode;

    public ReferralsCode getReferralCode() {
        return data.referralCode;
    }
}
