/*
 * Groups a list of discount tags under a name, a visibility flag and translations, mapped from
 * JSON through Gson key names; only the tag list can be set, either by the constructor or by
 * setDiscountTagList.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscountTagGroup {
    @SerializedName("is_visible")
    private boolean isVisible;
    private String name;
    private Translation translations;
    @SerializedName("discount_tags")
    private List<DiscountTag> discountTagList;

    public DiscountTagGroup(List<DiscountTag> discountTagList) {
        this.discountTagList = discountTagList;
    }

    public List<DiscountTag> getDiscountTagList() {
        return discountTagList;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setDiscountTagList(List<DiscountTag> discountTagList) {
        this.discountTagList = discountTagList;
    }
}
