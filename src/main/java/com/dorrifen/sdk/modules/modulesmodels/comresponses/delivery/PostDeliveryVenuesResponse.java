package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The venues that deliver to an address.
 */
public class PostDeliveryVenuesResponse extends BaseResponse<PostDeliveryVenuesResponse> {

    @SerializedName("delivery_venues")
    private List<DeliveryVenue> deliveryVenues;

    public List<DeliveryVenue> getDeliveryVenues() {
        return data.deliveryVenues;
    }
}
