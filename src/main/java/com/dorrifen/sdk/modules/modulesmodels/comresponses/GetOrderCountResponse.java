/*
 * Returns order_count from data; as a primitive int it reads 0 when the key is absent.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;

/**
 * How many orders the customer has placed.
 */
public class GetOrderCountResponse extends BaseResponse<GetOrderCountResponse> {

    @SerializedName("order_count")
    private int orderCount;

    public int getOrderCount() {
        return data.orderCount;
    }
}
