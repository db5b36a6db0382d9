/*
 * Returns the DlcIntegration object parsed from the dlc_integration key of data; it is null if the
 * payload omits that key.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.DlcIntegration;
import com.google.gson.annotations.SerializedName;

/**
 * The brand's loyalty-service (DLC) integration: its type chooses the loyalty module.
 */
public class GetDlcIntegrationResponse extends BaseResponse<GetDlcIntegrationResponse> {

    @SerializedName("dlc_integration")
    private DlcIntegration dlcIntegration;

    public DlcIntegration getDlcIntegration() {
        return data.dlcIntegration;
    }
}
