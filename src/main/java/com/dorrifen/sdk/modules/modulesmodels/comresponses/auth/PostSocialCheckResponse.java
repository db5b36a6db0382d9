/*
 * Gson model of the social-account exists check, read from BaseResponse's data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;

/**
 * Whether a social network account already belongs to a customer.
 */
public class PostSocialCheckResponse extends BaseResponse<PostSocialCheckResponse> {

    /**
     * A primitive, so an answer without the key reads as false.
     */
    @SerializedName("exists")
    private boolean exists;

    public boolean exists() {
        return data.exists;
    }
}
