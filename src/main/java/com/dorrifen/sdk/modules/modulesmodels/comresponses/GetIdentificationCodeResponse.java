/*
 * Reads the identification_codes list from data; the list Gson built is returned directly, so
 * changes a caller makes show up in later calls on the same response.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.IdentificationCode;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's identification codes.
 */
public class GetIdentificationCodeResponse extends BaseResponse<GetIdentificationCodeResponse> {

    @SerializedName("identification_codes")
    private List<IdentificationCode> identificationCodes;

    public List<IdentificationCode> getIdentificationCodes() {
        return data.identificationCodes;
    }
}
