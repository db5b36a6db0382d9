/*
 * Maps the discount_groups key onto a field named discountObjects and returns it from data; the
 * elements are DiscountGroup, not a single object type.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.DiscountGroup;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A discount's groups with the objects (items, combos) they offer.
 */
public class GetDiscountObjectsResponse extends BaseResponse<GetDiscountObjectsResponse> {

    @SerializedName("discount_groups")
    private List<DiscountGroup> discountObjects;

    public List<DiscountGroup> getDiscountObjects() {
        return data.discountObjects;
    }
}
