/*
 * Returns the single Item parsed from the menu_item key of data; CrossSelingResponse reads the
 * same Item type as a list.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.items.Item;
import com.google.gson.annotations.SerializedName;

/**
 * One menu item with its price levels and modifier groups.
 */
public class MenuItemResponse extends BaseResponse<MenuItemResponse> {

    @SerializedName("menu_item")
    private Item menuItem;

    public Item getMenuItem() {
        return data.menuItem;
    }
}
