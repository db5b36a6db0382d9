/*
 * Gives each place the user can tap a display name from a string resource, which value turns into
 * the text sent as the link-location attribute. Only the resource reaches the output, not the
 * constant's name or position, so constants can be renamed or reordered without changing what is
 * sent. Editing one of the strings changes the text for every event that reports that location.
 */
package com.dorrifen.menuwhite.models.analytics;

import android.content.Context;

import com.dorrifen.menuwhite.R;

/**
 * Where on the screen the user tapped, sent as the link-location attribute.
 */
public enum LinkLocations {
    ACCOUNT_SECTION(R.string.analytics_link_account_section),
    ADD_BUTTON(R.string.analytics_link_add_button),
    CHANGE_LINK(R.string.analytics_link_change_link),
    CONTINUE_BUTTON(R.string.analytics_link_continue_button),
    CREATE_ACCOUNT_BUTTON(R.string.analytics_link_create_account_button),
    EMAIL_INPUT(R.string.analytics_link_email_input),
    ENABLE_BUTTON(R.string.analytics_link_enable_button),
    GIVE_INSTRUCTIONS_BUTTON(R.string.analytics_link_give_instructions_button),
    HOME_PAGE(R.string.analytics_link_home_page),
    HOW_IT_WORKS_LINK(R.string.analytics_link_how_it_works_link),
    NAVIGATION_BACK_BUTTON(R.string.analytics_link_navigation_back_button),
    NAVIGATION_INFO_BUTTON(R.string.analytics_link_navigation_info_button),
    ORDER_TYPE_CARD(R.string.analytics_link_order_type_card),
    PAYMENTS_SECTION(R.string.analytics_link_payments_section),
    PLACE_ORDER_BUTTON(R.string.analytics_link_place_order_button),
    RECEIPTS_SECTION(R.string.analytics_link_receipts_section),
    REMOVE_BUTTON(R.string.analytics_link_remove_button),
    SAVE_BUTTON(R.string.analytics_link_save_button),
    START_3DS_CONTINUE_OVERLAY_BUTTON(R.string.analytics_link_start_3ds_continue_overlay_button),
    START_3DS_PLACE_ORDER_BUTTON_3DS(R.string.analytics_link_start_3ds_place_order_button_3ds),
    SUBCATEGORY_SECTION(R.string.analytics_link_subcategory_section),
    TRANSLATE_MENU_LINK(R.string.analytics_link_translate_menu_link),
    UPDATE_BUTTON(R.string.analytics_link_update_button),
    VIEW_ALL_LINK(R.string.analytics_link_view_all_link),
    VIEW_ORDER_BUTTON(R.string.analytics_link_view_order_button);

    /**
     * String resource id, kept as a plain int so the enum loads without any Context; it is
     * resolved only when value is called.
     */
    private final int nameRes;

    LinkLocations(int nameRes) {
        this.nameRes = nameRes;
    }

    /**
     * Looks the text up on every call with no caching, so the result follows the given Context's
     * resources and locale; a null Context throws before anything is returned.
     */
    public String value(Context context) {
        return context.getString(nameRes);
    }
}
