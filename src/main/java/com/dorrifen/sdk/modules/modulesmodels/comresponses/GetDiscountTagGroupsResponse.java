/*
 * Returns the discount_tag_groups list from data; the getter throws NullPointerException when the
 * answer carries no data object, like every getter of these envelope subclasses.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.DiscountTagGroup;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The groups of tags offers can be filtered by.
 */
public class GetDiscountTagGroupsResponse extends BaseResponse<GetDiscountTagGroupsResponse> {

    @SerializedName("discount_tag_groups")
    private List<DiscountTagGroup> discountTagGroups;

    public List<DiscountTagGroup> getDiscountTagGroups() {
        return data.discountTagGroups;
    }
}
