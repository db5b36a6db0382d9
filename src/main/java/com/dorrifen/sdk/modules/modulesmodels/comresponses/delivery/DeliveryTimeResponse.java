/*
 * Gson model of the offered delivery times, read from BaseResponse's data object.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

/**
 * Delivery times offered by the venue, earliest first.
 */
public class DeliveryTimeResponse extends BaseResponse<DeliveryTimeResponse> {

    /**
     * When parsed through GsonRequest, these Dates use its pattern "yyyy-MM-dd'T'HH:mm:ssXXX",
     * which has an offset as the zone.
     */
    @SerializedName("delivery_times")
    private List<Date> deliveryTimes;

    public List<Date> getDeliveryTimes() {
        return data.deliveryTimes;
    }
}
