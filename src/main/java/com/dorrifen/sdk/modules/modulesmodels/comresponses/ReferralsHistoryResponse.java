/*
 * Returns the referrals list from data unchanged; a missing referrals key leaves it null instead
 * of an empty list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Referral;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The referrals the customer made.
 */
public class ReferralsHistoryResponse extends BaseResponse<ReferralsHistoryResponse> {

    @SerializedName("referrals")
    private List<Referral> referrals;

    public List<Referral> getReferrals() {
        return data.referrals;
    }
}
