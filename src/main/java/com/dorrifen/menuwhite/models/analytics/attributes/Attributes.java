/*
 * Gives every custom event attribute its name from a string resource, which value reads from a
 * Context at the moment of the call. Only the resource text reaches the output, so renaming or
 * reordering constants changes nothing sent, while editing a string changes that attribute's name
 * for every event using it.
 */
package com.dorrifen.menuwhite.models.analytics.attributes;

import android.content.Context;

import com.dorrifen.menuwhite.R;

/**
 * Names of the custom attributes of an event.
 */
public enum Attributes {
    DISCOUNT_APPLIED(R.string.analytics_attr_discount_applied),
    DOB(R.string.analytics_attr_dob),
    LINK_LOCATION(R.string.analytics_attr_link_location),
    MODIFIER_IDS(R.string.analytics_attr_modifier_ids),
    MODIFIER_NAMES(R.string.analytics_attr_modifier_names),
    NEW_ORDER_DATE(R.string.analytics_attr_new_order_date),
    ORDER_TIME_NEW(R.string.analytics_attr_order_time_new),
    ORDER_TIME_PREVIOUS(R.string.analytics_attr_order_time_previous),
    ORDER_TYPE(R.string.analytics_attr_order_type),
    ORDER_TYPE_DELIVERY(R.string.analytics_attr_order_type_delivery),
    ORDER_TYPE_DINE_IN(R.string.analytics_attr_order_type_dine_in),
    ORDER_TYPE_FOODSPOT(R.string.analytics_attr_order_type_foodspot),
    ORDER_TYPE_NEW(R.string.analytics_attr_order_type_new),
    ORDER_TYPE_PREVIOUS(R.string.analytics_attr_order_type_previous),
    ORDER_TYPE_TAKEOUT(R.string.analytics_attr_order_type_takeout),
    PREVIOUS_ORDER_DATE(R.string.analytics_attr_previous_order_date),
    SOURCE_PAGE(R.string.analytics_attr_source_page),
    SUBCATEGORY(R.string.analytics_attr_subcategory),
    TIME(R.string.analytics_attr_time),
    TOTAL(R.string.analytics_attr_total);

    /**
     * Resource id of the attribute name, set once by the constructor.
     */
    private final int nameRes;

    Attributes(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * Resolves the name fresh on each call from the given Context; a null Context throws before
     * anything is returned.
     */
    public String value(Context context) {
        return context.getString(nameRes);
    }
}
