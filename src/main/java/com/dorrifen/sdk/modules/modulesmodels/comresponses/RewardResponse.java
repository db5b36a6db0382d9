/*
 * Gson model of the redeemable-rewards answer, whose list sits inside the data object inherited
 * from BaseResponse.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Reward;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The rewards the customer can redeem.
 */
public class RewardResponse extends BaseResponse<RewardResponse> {

    @SerializedName("discounts")
    private List<Reward> discounts;

    /**
     * Reads the list from data, so a null data throws NullPointerException.
     */
    public List<Reward> getDiscounts() {
        return data.discounts;
    }
}
