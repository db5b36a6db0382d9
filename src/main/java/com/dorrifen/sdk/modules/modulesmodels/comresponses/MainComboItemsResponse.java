/*
 * Returns the main_combo_items list from data; each element is a MainComboItem, the same type
 * ComboMealResponse returns for a single combo.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.MainComboItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The combo meals an item is part of.
 */
public class MainComboItemsResponse extends BaseResponse<MainComboItemsResponse> {

    @SerializedName("main_combo_items")
    private List<MainComboItem> mainComboItems;

    public List<MainComboItem> getMainComboItems() {
        return data.mainComboItems;
    }
}
