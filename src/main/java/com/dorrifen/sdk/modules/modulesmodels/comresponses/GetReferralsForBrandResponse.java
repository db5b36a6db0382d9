/*
 * Reads referral_program from data; a missing key leaves the field null, so a null result and a
 * missing key look the same.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.ReferralProgram;
import com.google.gson.annotations.SerializedName;

/**
 * The brand's referral program; null when the brand has none.
 */
public class GetReferralsForBrandResponse extends BaseResponse<GetReferralsForBrandResponse> {

    @SerializedName("referral_program")
    private ReferralProgram referralProgram;

    public ReferralProgram getReferralProgram() {
        return data.referralProgram;
    }
}
