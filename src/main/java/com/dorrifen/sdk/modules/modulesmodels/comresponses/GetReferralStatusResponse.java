package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * Answer of the referral status check; callers only need to know it succeeded.
 */
public class GetReferralStatusResponse extends BaseResponse<GetReferralStatusResponse> {
}
