/*
 * Produces the short text telling the user when the current order will be ready. The result is
 * either "in about N minutes", using the delivery venue's promise or relative time or the venue's
 * pickup time, or "at <time>", using the pickup date shifted to the venue's timezone offset or the
 * current time. Both texts come from localised string resources.
 */
package com.dorrifen.menuwhite.utils;

import com.dorrifen.sdk.models.DeliveryVenue;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PickupTime;
import com.dorrifen.sdk.models.Venue;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;

import java.util.Date;

public class OrderTypeUtil
{
    public static String getOrderTypeDescription(MenuCoreModule menuCoreModule, OrderType currentOrderOrderType, PickupTime currentOrderPickupTime)
    {
        boolean hasPickupTime = (currentOrderPickupTime != null && currentOrderPickupTime.getDate() != null);
        // -1 marks that neither a delivery venue nor a venue supplied a minute count.
        int timeForAboutField = -1;
        Venue currentVenue = menuCoreModule.getCurrentVenue();
        DeliveryVenue currentDeliveryVenue = menuCoreModule.getCurrentDeliveryVenue();
        String venueTime = "";

        // The "in about" branch is taken for an ASAP pickup when the delivery venue offers a
        // promise, or when ordering in advance is off and no pickup date is set. Every other case
        // shows a clock time.
        if (((hasPickupTime && currentOrderPickupTime.isASAP()) && VenueUtils.isPromiseAvailable(currentDeliveryVenue)) || (menuCoreModule.getOrderingAdvanceDate() == null && !hasPickupTime))
        {
            // Delivery orders take their minutes from the delivery venue. Anything else, or
            // delivery with no delivery venue, falls back to the venue's pickup time.
            if (currentOrderOrderType != null && currentOrderOrderType.getType() == OrderType.Type.DELIVERY && currentDeliveryVenue != null)
            {
                timeForAboutField = getInAboutMinute(currentDeliveryVenue);
            }
            else if (currentVenue != null)
            {
                timeForAboutField = currentVenue.getPickupTime();
            }

            // Reached only through the ASAP case, because the other way in requires a null advance
            // date. Here an advance-ordering date overrides the minute estimate with a clock time.
            if (menuCoreModule.getOrderingAdvanceDate() != null && currentOrderPickupTime.getDate() != null)
            {
                if (currentVenue != null)
                {
                    venueTime = currentVenue.getTimezone().getOffset();
                }

                return getOrderInAdvanceValue(DateUtils.dateToTimeString(currentOrderPickupTime.getDateWithTimezone(venueTime)));
            }
            else
            {
                return StringResourceManager.get().getString("in_about", new StringResourceParameter("number_of_minutes",
                                                                                                     String.valueOf(timeForAboutField != -1 ? timeForAboutField : venueTime)));
            }
        }
        else
        {
            Date pickupDate;

            // With no pickup date the current time is shown instead, in the device's own time
            // rather than shifted to the venue's timezone.
            if (currentOrderPickupTime != null && currentOrderPickupTime.getDate() != null)
            {
                if (currentVenue != null)
                {
                    venueTime = currentVenue.getTimezone().getOffset();
                }
                pickupDate = currentOrderPickupTime.getDateWithTimezone(venueTime);
            }
            else
            {
                pickupDate = new Date();
            }

            return getOrderInAdvanceValue(DateUtils.dateToTimeString(pickupDate));
        }
    }

    private static int getInAboutMinute(DeliveryVenue deliveryVenue)
    {
        // The promise duration is cast to int, which drops any fraction, so 12.9 minutes becomes
        // 12. Without a promise, the venue's relative time is used as it is.
        return VenueUtils.isPromiseAvailable(deliveryVenue) ? (int) VenueUtils.getDeliveryPromiseInMinutes(deliveryVenue) : deliveryVenue.getRelativeTime();
    }

    private static String getOrderInAdvanceValue(String date)
    {
        // Fills the time parameter of the "at_time" resource with the already formatted time
        // string.
        return StringResourceManager.get().getString("at_time",
                                                     new StringResourceParameter("time", date));
    }
}
