/*
 * Gson model of the email-or-phone exists check, read from BaseResponse's data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;

/**
 * Whether an email address or phone number already belongs to an account.
 */
public class PostCheckEmailResponse extends BaseResponse<PostCheckEmailResponse> {

    /**
     * A primitive, so a missing key reads as false rather than null.
     */
    @SerializedName("exists")
    private boolean exists;

    public boolean exists() {
        return data.exists;
    }
}
