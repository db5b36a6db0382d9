package com.dorrifen.sdk.modules.modulesmodels.comresponses.auth;

import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;

/**
 * Answer of a password reset request; callers only need to know it succeeded.
 */
public class PostResetPasswordResponse extends BaseResponse<PostResetPasswordResponse> {
}
