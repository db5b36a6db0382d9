package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.commodels.InfoMessage;

/**
 * Extends BaseResponse<T> with two extra response fields read from the keys error_id and
 * info_message. errorId is also public, so callers can read or overwrite it without the getter.
 */
public class BaseDataResponse<T> extends BaseResponse<T> {

    @SerializedName("error_id")
    public String errorId;

    @SerializedName("info_message")
    private InfoMessage infoMessage;

    public String getErrorId() {
        return errorId;
    }

    public InfoMessage getInfoMessage() {
        return infoMessage;
    }
}
