/*
 * Returns the discounts list from data as Promotion objects; CouponResponse uses the same
 * discounts key but reads Coupon elements.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Promotion;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The brand's promotions.
 */
public class PromotionResponse extends BaseResponse<PromotionResponse> {

    @SerializedName("discounts")
    private List<Promotion> discounts;

    public List<Promotion> getDiscounts() {
        return data.discounts;
    }
}
