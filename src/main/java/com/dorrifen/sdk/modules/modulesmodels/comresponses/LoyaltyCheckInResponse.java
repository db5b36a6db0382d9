package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * Answer of a loyalty check-in; callers only need to know it succeeded.
 */
public class LoyaltyCheckInResponse extends BaseResponse<LoyaltyCheckInResponse> {
}
