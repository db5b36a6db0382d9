/*
 * Unwraps the discount from the data payload; getDiscount reads it from data, not from this
 * object's own field.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Discount;
import com.google.gson.annotations.SerializedName;

/**
 * The discount added by a promotion or coupon code.
 */
public class AddPromotionResponse extends BaseResponse<AddPromotionResponse> {

    @SerializedName("discount")
    private Discount discount;

    public Discount getDiscount() {
        return data.discount;
    }
}
