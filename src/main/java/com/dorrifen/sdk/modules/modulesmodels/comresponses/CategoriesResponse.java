/*
 * Deserializes the categories list into data and returns it from there; the getter never reads the
 * outer object's own field.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Category;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The categories of a venue's menu.
 */
public class CategoriesResponse extends BaseResponse<CategoriesResponse> {

    @SerializedName("categories")
    private List<Category> categories;

    public List<Category> getCategories() {
        return data.categories;
    }
}
