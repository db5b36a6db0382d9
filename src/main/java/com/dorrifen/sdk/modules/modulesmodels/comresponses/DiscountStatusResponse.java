package com.dorrifen.sdk.modules.modulesmodels.comresponses;

/**
 * Answer of a discount status check; callers only need to know it succeeded.
 */
public class DiscountStatusResponse extends BaseResponse<DiscountStatusResponse> {
}
