/*
 * Returns the coupon list Gson put under data.discounts; the key is discounts although the
 * elements are Coupon objects.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Coupon;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The customer's coupons.
 */
public class CouponResponse extends BaseResponse<CouponResponse> {

    @SerializedName("discounts")
    private List<Coupon> discounts;

    public List<Coupon> getDiscounts() {
        return data.discounts;
    }
}
