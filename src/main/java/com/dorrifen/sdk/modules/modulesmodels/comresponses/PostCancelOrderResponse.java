/*
 * Returns the Order from the order key of data; PostCreateOrderResponse reads the same key and
 * type.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Order;
import com.google.gson.annotations.SerializedName;

/**
 * The cancelled order.
 */
public class PostCancelOrderResponse extends BaseResponse<PostCancelOrderResponse> {

    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return data.order;
    }
}
