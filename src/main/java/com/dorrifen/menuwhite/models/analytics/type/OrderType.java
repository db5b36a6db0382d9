/*
 * Lists the events of the ordering flow, each tied to a name resource and a send mode. Only the
 * cart changes (items, combos and discounts, added or removed) and PURCHASE are commerce events,
 * so only they go out with their products; everything else, ORDER_PLACED and PRODUCT_PURCHASED
 * included, is a regular event. Through IType these constants go wherever any event type is
 * accepted.
 */
package com.dorrifen.menuwhite.models.analytics.type;

import android.content.Context;

import com.dorrifen.menuwhite.R;
import com.dorrifen.menuwhite.models.analytics.EventType;

/**
 * Events of the ordering flow: menu, cart, checkout.
 */
public enum OrderType implements IType {
    /**
     * Adding and removing come in matched pairs for items, combos and discounts, all commerce, so
     * a cart change in either direction is sent with its products.
     */
    ADD_COMBO_TO_CART(R.string.analytics_order_add_combo_to_cart, EventType.COMMERCE),
    /**
     * ADD_DISCOUNT and REMOVE_DISCOUNT are regular, unlike their TO_CART and FROM_CART partners,
     * so they carry no product list.
     */
    ADD_DISCOUNT(R.string.analytics_order_add_discount, EventType.REGULAR),
    ADD_DISCOUNT_TO_CART(R.string.analytics_order_add_discount_to_cart, EventType.COMMERCE),
    ADD_ITEM_TO_CART(R.string.analytics_order_add_item_to_cart, EventType.COMMERCE),
    CHANGE_LOCATION(R.string.analytics_order_change_location, EventType.REGULAR),
    CHANGE_ORDER_CONFIGURATION(R.string.analytics_order_change_order_configuration, EventType.REGULAR),
    MODIFIER_SELECTION_ERROR(R.string.analytics_order_modifier_selection_error, EventType.REGULAR),
    GIVE_INSTRUCTIONS(R.string.analytics_order_give_instructions, EventType.REGULAR),
    SAVE_ITEM_CUSTOMIZATION(R.string.analytics_order_save_item_customization, EventType.REGULAR),
    /**
     * START_3DS, COMPLETE_3DS and FAILED_3DS are all regular events, wherever they sit in the
     * list.
     */
    COMPLETE_3DS(R.string.analytics_order_complete_3ds, EventType.REGULAR),
    FAILED_3DS(R.string.analytics_order_failed_3ds, EventType.REGULAR),
    ORDER_PLACED(R.string.analytics_order_order_placed, EventType.REGULAR),
    PLACE_ORDER(R.string.analytics_order_place_order, EventType.REGULAR),
    PRODUCT_PURCHASED(R.string.analytics_order_product_purchased, EventType.REGULAR),
    PURCHASE(R.string.analytics_order_purchase, EventType.COMMERCE),
    REMOVE_COMBO_FROM_CART(R.string.analytics_order_remove_combo_from_cart, EventType.COMMERCE),
    REMOVE_DISCOUNT(R.string.analytics_order_remove_discount, EventType.REGULAR),
    REMOVE_DISCOUNT_FROM_CART(R.string.analytics_order_remove_discount_from_cart, EventType.COMMERCE),
    REMOVE_ITEM_FROM_CART(R.string.analytics_order_remove_item_from_cart, EventType.COMMERCE),
    SAVE_ORDER_CONFIGURATION(R.string.analytics_order_save_order_configuration, EventType.REGULAR),
    SELECT_REORDER(R.string.analytics_order_select_reorder, EventType.REGULAR),
    START_3DS(R.string.analytics_order_start_3ds, EventType.REGULAR),
    TAP_TRANSLATE_MENU(R.string.analytics_order_tap_translate_menu, EventType.REGULAR),
    VIEW_MENU_SUBCATEGORY(R.string.analytics_order_view_menu_subcategory, EventType.REGULAR),
    VIEW_ORDER(R.string.analytics_order_view_order, EventType.REGULAR),
    VIEW_STORE_INFO(R.string.analytics_order_view_store_info, EventType.REGULAR);

    private final int nameRes;
    /**
     * Chosen per constant; changing it moves an event between the plain, commerce and profile
     * paths.
     */
    private final EventType eventType;

    OrderType(int nameRes, EventType eventType) {
        this.nameRes = nameRes;
        this.eventType = eventType;
    }

    @Override
    public String value(Context context) {
        return context.getString(nameRes);
    }

    @Override
    public EventType getEventType() {
        return eventType;
    }
}
