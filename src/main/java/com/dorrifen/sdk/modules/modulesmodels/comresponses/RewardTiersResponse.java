/*
 * Gson model of the reward tiers answer; the "reward_tiers" list is read back from the data object
 * that BaseResponse carries.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.RewardTier;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The loyalty program's reward tiers.
 */
public class RewardTiersResponse extends BaseResponse<RewardTiersResponse> {

    @SerializedName("reward_tiers")
    private List<RewardTier> rewardTiers;

    /**
     * Returns data's list as it is, null when the answer had no reward_tiers key.
     */
    public List<RewardTier> getRewardTiers() {
        return data.rewardTiers;
    }
}
