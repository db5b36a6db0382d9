package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * Answer of a referral code check; callers only need to know it succeeded.
 */
public class PostReferralCodeResponse extends BaseResponse<PostReferralCodeResponse> {
}
