/*
 * Carries an order type and a list of menu item ids, under order_type and menu_item_ids, for a
 * cross-selling request. The constructor and setters store the given objects as they are, with no
 * copying or null checks.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.OrderType;

import java.util.List;

public class CrossSelingRequestBody extends RequestBody {

    @SerializedName("order_type")
    private OrderType orderType;

    @SerializedName("menu_item_ids")
    private List<Long> menuItemsIds;

    public CrossSelingRequestBody(OrderType orderType, List<Long> menuItemsIds) {
        this.orderType = orderType;
        this.menuItemsIds = menuItemsIds;
    }

    public List<Long> getMenuItemsIds() {
        return menuItemsIds;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public void setMenuItemsIds(List<Long> menuItemsIds) {
        this.menuItemsIds = menuItemsIds;
    }

    public void setOrderType(OrderType orderType) {
        this.orderType = orderType;
    }
}
