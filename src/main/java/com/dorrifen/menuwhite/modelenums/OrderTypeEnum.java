package com.dorrifen.menuwhite.modelenums;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.utils.DrawablesUtil;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.resources.StringResourceManager;

import java.io.Serializable;

/**
 * Enum used to represent data about each OrderType so it can be display properly to the user.
 */
public enum OrderTypeEnum implements Serializable {

    /**
     * DINE_IN and DINEIN_QS share the same analytics attribute and icon, so analytics and icons
     * cannot tell these two apart; only the type and the name key differ.
     */
    DINE_IN(
            OrderType.Type.DINEIN,
            "dine_in_fs",
            R.string.analytics_event_attribute_order_type_dine_in,
            R.attr.iconLargeDineIn),

    DINEIN_QS(
            OrderType.Type.DINEIN_QS,
            "dine_in_qs",
            R.string.analytics_event_attribute_order_type_dine_in,
            R.attr.iconLargeDineIn),

    TAKEOUT(
            OrderType.Type.TAKEOUT,
            "takeout",
            R.string.analytics_event_attribute_order_type_takeout,
            R.attr.iconLargeTakeout),

    CURBSIDE(
            OrderType.Type.CURBSIDE,
            "order_type_curbside",
            R.string.analytics_event_attribute_order_type_curbside,
            R.attr.iconCurbside),

    DELIVERY(
            OrderType.Type.DELIVERY,
            "delivery",
            R.string.analytics_event_attribute_order_type_delivery,
            R.attr.iconLargeDelivery),

    FOODSPOT(
            OrderType.Type.FOODSPOT,
            "foodspot",
            R.string.analytics_event_attribute_order_type_foodspot,
            R.attr.iconLargeFoodspot),

    CATERING_DELIVERY(
            OrderType.Type.CATERING_DELIVERY,
            "order_type_catering_delivery",
            R.string.analytics_event_attribute_order_type_catering,
            R.attr.iconLargeCateringDelivery);

    private OrderType.Type type;
    private String name;
    private int eventAttributeName;
    private int icon;

    OrderTypeEnum(OrderType.Type type, String name, int eventAttributeName, int icon) {
        this.type = type;
        this.name = name;
        this.eventAttributeName = eventAttributeName;
        this.icon = icon;
    }

    /**
     * Method used to retrieve a OrderTypeEnum object using its id.
     *
     * @param id OrderType id.
     * @return OrderTypeEnum object.
     */
    public static OrderTypeEnum getTypeById(long id) {
        // Linear scan in declaration order; the first constant whose OrderType id matches wins, so
        // two types sharing an id would always resolve to the earlier constant.
        for (OrderTypeEnum orderTypeEnum : OrderTypeEnum.values()) {
            if (id == orderTypeEnum.getId()) {
                return orderTypeEnum;
            }
        }
        // Null when no constant carries this id, so callers must handle an unknown id.
        return null;
    }

    /**
     * Method used to retrieve a OrderTypeEnum object using its OrderType enum.
     *
     * @param type OrderType enum.
     * @return OrderTypeEnum object.
     */
    public static OrderTypeEnum getTypeByEnum(OrderType.Type type) {
        for (OrderTypeEnum orderTypeEnum : OrderTypeEnum.values()) {
            if (orderTypeEnum.type == type) {
                return orderTypeEnum;
            }
        }
        // Null for an unmapped type and for a null argument, since no constant holds a null type.
        return null;
    }

    public OrderType.Type getType() {
        return type;
    }

    /**
     * Method used to get the OrderType Id.
     *
     * @return OrderType id.
     */
    public int getId() {
        return type.getId();
    }

    /**
     * Method used to get the OrderType name. If the StringResourceManager is available, the string
     * resource for the name property is returned, otherwise the name property itself.
     *
     * @return OrderType name.
     */
    public String getName() {
        // The name field is a string resource key, not display text; without a
        // StringResourceManager the raw key is returned, for example "dine_in_fs".
        return StringResourceManager.get() != null ? StringResourceManager.get().getString(name) : name;
    }

    /**
     * Method used to get the OrderType attribute name for analytics purposes.
     *
     * @param context Context is used to get the resources.
     * @return OrderType attribute name for analytics.
     */
    public String getEventAttributeName(Context context) {
        return context.getString(eventAttributeName);
    }

    /**
     * Method used to get the OrderType icon resource id.
     *
     * @param context Context is used to get the resources.
     * @return OrderType icon resource id.
     */
    public int getIconRes(Context context) {
        // The icon field is a theme attribute, not a drawable id, so it is resolved against the
        // given context's theme.
        return DrawablesUtil.getDrawableResIdByAttrs(context, icon);
    }

    /**
     * Method used to get the OrderType Drawable icon.
     *
     * @param context Context is used to get the resources.
     * @return OrderType icon.
     */
    public Drawable getIconDrawable(Context context) {
        return DrawablesUtil.getDrawableByAttrs(context, icon);
    }
}
