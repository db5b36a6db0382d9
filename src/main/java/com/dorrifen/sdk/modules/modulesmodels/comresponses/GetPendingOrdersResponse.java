/*
 * Returns the orders as an array, not a list, read from data; it is null when the payload has no
 * orders key.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Order;
import com.google.gson.annotations.SerializedName;

/**
 * The customer's orders that are not finished yet.
 */
public class GetPendingOrdersResponse extends BaseResponse<GetPendingOrdersResponse> {

    @SerializedName("orders")
    private Order[] orders;

    public Order[] getOrders() {
        return data.orders;
    }
}
