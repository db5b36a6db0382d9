/*
 * Returns the Order parsed from the order key of data; the layout matches PostCancelOrderResponse
 * and differs only in type name.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.Order;
import com.google.gson.annotations.SerializedName;

/**
 * The order as created or last updated.
 */
public class PostCreateOrderResponse extends BaseResponse<PostCreateOrderResponse> {

    @SerializedName("order")
    private Order order;

    public Order getOrder() {
        return data.order;
    }
}
