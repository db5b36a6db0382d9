/*
 * Decides whether an order can still be cancelled, picks the localised text for an order's status
 * card, and says whether an order notification should be shown. The status text is chosen by
 * checks in a fixed order: smart-order arrival, then smart-order ETA, then order type (delivery,
 * foodspot, curbside), then placed state. Every date shown is first shifted to the venue's
 * timezone offset and compared with now through DateUtils.compareDates. That comparison picks
 * between the "today" and the "with date" variants of each resource.
 */
package com.dorrifen.menuwhite.utils;

import android.content.Context;

import com.dorrifen.sdk.models.Order;
import com.dorrifen.sdk.models.OrderStatus;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;
import com.dorrifen.sdk.utils.Preferences;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class OrderUtil
{
    /**
     * Milliseconds removed from the remaining cancel window, so the option disappears slightly
     * before the real deadline.
     */
    public static final long CANCELATION_BUFFER = 5000L;

    public static boolean orderCanBeCanceled(OrderStatus orderStatus, Date sendAtDate)
    {
        // A null send date gives -1 from getTimeLeftToCancel, so such orders can never be
        // cancelled here.
        return orderStatus != OrderStatus.CANCELED && getTimeLeftToCancel(sendAtDate) > 0;
    }

    /**
     * This method returns number indicating ms left to cancel an order (to prevent modals from
     * appearing when the order isn't yet cancelled remotely).
     *
     * @param ifDateUtc payment date should be in UTC format
     * @return ms left to cancel, minus the cancelation buffer, or -1 if no date is given
     */
    public static long getTimeLeftToCancel(Date ifDateUtc)
    {
        Date sendAtDate = null;

        if(ifDateUtc != null)
        {
            // The UTC date is shifted by the device's full timezone offset before it is compared
            // with System.currentTimeMillis.
            sendAtDate = DateUtils.getDateWithTimezoneOffset(DateUtils.getCurrentTimezoneFullOffset(),
                    ifDateUtc,
                    false);
        }

        // For example, a deadline 30000 ms after now gives 30000 - 5000 = 25000. A deadline within
        // the next 5 s gives zero or less.
        return sendAtDate != null ? sendAtDate.getTime() - System.currentTimeMillis() - CANCELATION_BUFFER : -1;
    }

    public static String getStatusCardDescriptionString(Order order, boolean etaIsPresent, Context context)
    {
        StringResourceManager stringResourceManager = StringResourceManager.get();
        // A placed smart order that is neither arrived nor has an ETA does not return here; it
        // falls through to the type-based checks below.
        if(order.isSmartOrder() && order.isPlaced())
        {
            if (order.isCustomerArrived())
            {
                return stringResourceManager.getString("welcome");
            }
            if (etaIsPresent)
            {
                // The ETA is read from the preferences stored for this order id, not from the
                // order itself.
                double etaForSmartOrder = Preferences.getETAForSmartOrder(context, order.getId());
                return getStatusCardDescriptionSmartOrderETA(etaForSmartOrder);
            }
        }
        if(order.getOrderType() == OrderType.Type.DELIVERY)
        {
            return getDeliveryTitle(order);
        }
        else
        {
            if(order.getOrderType() == OrderType.Type.FOODSPOT)
            {
                return getFoodspotTitle(order);
            }
            else
            {
                if(order.getOrderType() == OrderType.Type.CURBSIDE && order.isCustomerArrived())
                {
                    return order.isSmartOrder() ? stringResourceManager.getString("order_ready") : stringResourceManager.getString("iam_here_tapped");
                }
                else
                {
                    if(order.isPlaced())
                    {
                        return getOutsideOrderTitle(order);
                    }
                    // Only non-delivery, non-foodspot orders that are not placed reach this point.
                    return stringResourceManager.getString("order_ready");
                }
            }
        }
    }

    private static boolean areDatesTheSame(Order order)
    {
        // Delivery and foodspot orders compare their delivery time; every other type compares its
        // pickup time. Passing through Calendar keeps the same instant.
        Date currentData = Calendar.getInstance().getTime();
        Calendar orderCalendar = Calendar.getInstance();

        if(order.getOrderType() == OrderType.Type.DELIVERY || order.getOrderType() == OrderType.Type.FOODSPOT)
        {
            orderCalendar.setTime(order.getDeliveryAt());
        }
        else
        {
            orderCalendar.setTime(order.getPickupAt());
        }

        Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), orderCalendar.getTime());

        return DateUtils.compareDates(currentData, orderDate);
    }

    public static boolean isNotificationShown(Order order)
    {
        // True only for a non-null order that is a smart order or curbside and for which
        // compareDates returns false. The null check comes first, so the later calls never receive
        // a null order.
        return order != null && (order.isSmartOrder() || order.getOrderType() == OrderType.Type.CURBSIDE) && !areDatesTheSame(order);
    }

    private static String getOutsideOrderTitle(Order order)
    {
        StringResourceManager stringResourceManager = StringResourceManager.get();
        // ASAP pickups always use pickupAt. Scheduled pickups fall back to sendAt when pickupAt is
        // null.
        if(order.getOrderTypeProperties().isPickupAsap())
        {
            Calendar orderCalendar = Calendar.getInstance();
            orderCalendar.setTime(order.getPickupAt());

            Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), orderCalendar.getTime());
            return stringResourceManager.getString("order_placed_asap",
                    new StringResourceParameter("date", createTimeForAsap(order, true)),
                    new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));
        }
        else
        {
            Date currentData = Calendar.getInstance().getTime();
            Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), order.getPickupAt() != null ? order.getPickupAt() : order.getSendAt());

            // When compareDates is true, the date part is built with addDayIfNeeded set to true
            // and the "today" resource is used. Otherwise addDayIfNeeded is false and the resource
            // that shows a date is used.
            if(DateUtils.compareDates(currentData, orderDate))
            {
                return stringResourceManager.getString("order_placed_today_schedueld",
                        new StringResourceParameter("date", createTimeForAsap(order, true)),
                        new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));
            }
            else
            {
                return stringResourceManager.getString("order_placed_today_date_schedueld",
                        new StringResourceParameter("date", createTimeForAsap(order, false)),
                        new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));
            }
        }
    }

    private static String createTimeForAsap(Order order, boolean addDayIfNeeded)
    {
        // Used for both ASAP and scheduled pickups, with the same pickupAt-or-sendAt fallback as
        // getOutsideOrderTitle.
        Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), order.getPickupAt() != null ? order.getPickupAt() : order.getSendAt());
        return DateUtils.formatStatusOrderingInAdvanceHeader(orderDate, addDayIfNeeded);
    }

    public static String getStatusCardDescriptionSmartOrderETA(double in_about)
    {
        // Math.round rounds halves up, so 12.5 minutes becomes 13 and 12.4 becomes 12, before the
        // value is shown as hours and minutes.
        long rounded = Math.round(in_about);
        return StringResourceManager.get().getString("you_will_be_there",
                new StringResourceParameter("time", StringUtils.getHoursMinutesFromMinutes(rounded)));
    }

    public static String getDeliveryTitle(Order order)
    {
        StringResourceManager stringResourceManager = StringResourceManager.get();
        // Placed orders show when delivery was booked. The ASAP and scheduled cases differ only in
        // their resource keys and in the addDayIfNeeded flag passed on.
        if(order.isPlaced())
        {
            if(order.getOrderTypeProperties().isDeliveryAsap())
            {
                Calendar orderCalendar = Calendar.getInstance();
                orderCalendar.setTime(order.getDeliveryAt());
                
                Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), orderCalendar.getTime());
                return stringResourceManager.getString("delivery_placed_asap",
                        new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(order, true)),
                        new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));
            }
            else
            {
                // SCHEDULED ORDER
                Date currentData = Calendar.getInstance().getTime();
                Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), order.getDeliveryAt());

                if(DateUtils.compareDates(currentData, orderDate))
                {
                    return stringResourceManager.getString("delivery_placed_today_schedueld",
                            new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(order, true)),
                            new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));

                }
                else
                {
                    return stringResourceManager.getString("delivery_placed_today_date_schedueld",
                            new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(order, false)),
                            new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));
                }
            }
        }
        else
        {
            // Unplaced deliveries show the formatted delivery time: the "around" wording for ASAP
            // orders and the exact-time wording for scheduled ones.
            return order.getOrderTypeProperties().isDeliveryAsap() ? stringResourceManager.getString("delivery_for_around_time_on_the_way",
                                                                                                    new StringResourceParameter("time", order.getDeliveryAtFormated(order.getVenueInfo().getTimezone().getOffset()))) :
                   stringResourceManager.getString("delivery_for_time_on_the_way",
                                                   new StringResourceParameter("time", order.getDeliveryAtFormated(order.getVenueInfo().getTimezone().getOffset())));
        }

    }

    private static String createTimeForDeliveryAndFoodspot(Order order, boolean addDayIfNeeded)
    {
        Calendar orderCalendar = Calendar.getInstance();
        // Always uses deliveryAt, which is why it serves both delivery and foodspot orders.
        orderCalendar.setTime(order.getDeliveryAt());

        Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), orderCalendar.getTime());
        return DateUtils.formatStatusOrderingInAdvanceHeader(orderDate, addDayIfNeeded);
    }

    private static String getFoodspotTitle(Order order)
    {
        StringResourceManager stringResourceManager = StringResourceManager.get();
        // The time parameter is built before the placed check, so getDeliveryAtFormated runs even
        // when the placed branch does not use it.
        StringResourceParameter time = new StringResourceParameter("time", order.getDeliveryAtFormated(order.getVenueInfo().getTimezone().getOffset()));
        return order.isPlaced() ? getFootspotTime(order) : stringResourceManager.getString("foodspot_for_time_on_the_way", time);
    }

    private static String getFootspotTime(Order order)
    {
        StringResourceManager stringResourceManager = StringResourceManager.get();
        Date currentData = Calendar.getInstance().getTime();

        Calendar orderCalendar = Calendar.getInstance();

        orderCalendar.setTime(order.getDeliveryAt());

        // Placed foodspot orders follow the same "today" versus "with date" choice as scheduled
        // deliveries, using deliveryAt shifted to the venue's timezone.
        Date orderDate = DateUtils.getDateWithTimezone(order.getVenueInfo().getTimezone().getOffset(), orderCalendar.getTime());

        if(DateUtils.compareDates(currentData, orderDate))
        {
            return stringResourceManager.getString("foodspot_placed_today_schedueld",
                    new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(order, true)),
                    new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));

        }
        else
        {
            return stringResourceManager.getString("foodspot_placed_today_date_schedueld",
                    new StringResourceParameter("date", createTimeForDeliveryAndFoodspot(order, false)),
                    new StringResourceParameter("time", (DateFormat.getTimeInstance(DateFormat.SHORT)).format(orderDate)));
        }
    }
}
