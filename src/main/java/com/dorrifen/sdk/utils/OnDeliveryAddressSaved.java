/*
 * Chains two backend calls from the constructor. It first asks for delivery venues at the
 * address's coordinates. Only when that succeeds, and only with a discount, it then asks for the
 * discount's venues. onApiCallsSuccess gets both lists, the second one empty without a discount.
 * Either failure goes to onApiCallsError, and any list already received is dropped.
 */
package com.dorrifen.sdk.utils;

import com.android.volley.VolleyError;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.DirectoryVenue;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.DiscountVenuesRequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Once an address is saved, asks which venues deliver to it (kept by the core module as its
 * delivery venues) and, with a discount, which of the discount's venues are near it. Created for
 * its calls: the constructor starts them, and exactly one of the two callbacks follows.
 */
public abstract class OnDeliveryAddressSaved {

    protected OnDeliveryAddressSaved(Discount discount, DeliveryAddress deliveryAddress) {
        // The core module's singleton must be ready before any instance is created, because the
        // calls start right away.
        MenuCoreModule coreModule = MenuCoreModule.get();
        coreModule.postDeliveryVenues(deliveryAddress.getLatitude(), deliveryAddress.getLongitude(), deliveryResponse -> {
            // A null venue list becomes an empty one. The list is always a copy, so the subclass
            // may change it.
            List<DeliveryVenue> deliveryVenues = deliveryResponse.getDeliveryVenues() != null
                    ? new ArrayList<>(deliveryResponse.getDeliveryVenues()) : new ArrayList<>();
            if (discount == null) {
                onApiCallsSuccess(deliveryVenues, new ArrayList<>());
                return;
            }
            // The body takes longitude before latitude, the reverse of the argument order passed
            // to postDeliveryVenues above.
            coreModule.postDiscountVenues(new DiscountVenuesRequestBody(deliveryAddress.getLongitude(), deliveryAddress.getLatitude()),
                    discount.getId(), discountResponse -> onApiCallsSuccess(deliveryVenues,
                            discountResponse.getDirectoryVenues() != null
                                    ? new ArrayList<>(Arrays.asList(discountResponse.getDirectoryVenues())) : new ArrayList<>()),
                    this::onApiCallsError);
        }, this::onApiCallsError);
    }

    public abstract void onApiCallsSuccess(List<DeliveryVenue> deliveryVenuesResponse, List<DirectoryVenue> directoryVenuesResponse);

    public abstract void onApiCallsError(VolleyError error);
}
