/*
 * Returns the discount_card_types list straight from data; it is null, not empty, when the key is
 * missing, so callers must check before iterating.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The discount-card types (senior, student, ...) a customer can add to an order.
 */
public class GetDiscountCardTypesResponse extends BaseResponse<GetDiscountCardTypesResponse> {

    @SerializedName("discount_card_types")
    private List<DiscountCardType> discountCardTypes;

    public List<DiscountCardType> getDiscountCardTypes() {
        return data.discountCardTypes;
    }
}
