/*
 * Gson model of the delivering-venues answer; its getter stamps each venue with the envelope's
 * serverDate before handing the list out.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses.delivery;

import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.modules.modulesmodels.comresponses.BaseResponse;
import com.dorrifen.sdk.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The venues that deliver to an address.
 */
public class PostDeliveryVenuesResponse extends BaseResponse<PostDeliveryVenuesResponse> {

    @SerializedName("delivery_venues")
    private List<DeliveryVenue> deliveryVenues;

    /**
     * The venues, each given the answer's server time, which its opening hours are read against.
     */
    public List<DeliveryVenue> getDeliveryVenues() {
        // With no list or no serverDate from BaseResponse, the venues come back unchanged.
        if (data.deliveryVenues != null && serverDate != null) {
            for (DeliveryVenue deliveryVenue : data.deliveryVenues) {
                // Entries without a Venue are skipped and keep no server date.
                if (deliveryVenue.getVenue() != null) {
                    // Runs on every call, so each call parses the ISO 8601 string again and sets
                    // each venue's server date anew.
                    deliveryVenue.getVenue().setServerDate(DateUtils.getDateForISO8601String(serverDate));
                }
            }
        }
        return data.deliveryVenues;
    }
}
