package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Loyalty;
import com.google.gson.annotations.SerializedName;

/**
 * The brand's loyalty program.
 */
public class GetLoyaltyForBrandResponse extends BaseResponse<GetLoyaltyForBrandResponse> {

    @SerializedName("loyalty")
    private Loyalty loyalty;

    public Loyalty getLoyalty() {
        return data.loyalty;
    }
}
