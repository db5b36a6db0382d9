/*
 * Models a group of custom menu items: a list of entries, one extra item under the additional_item
 * key, and two enums whose constants Gson maps from lowercase JSON strings.
 */
package com.dorrifen.menuwhite.models.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuListGroup {

    @SerializedName("additional_item")
    private MenuCustomItem additionalItem;

    /**
     * getItems returns this same list, so changes a caller makes to it show up in the group.
     */
    private List<MenuCustomItem> items;

    private Type type;

    private Use use;

    public MenuCustomItem getAdditionalItem() {
        return additionalItem;
    }

    public List<MenuCustomItem> getItems() {
        return items;
    }

    public Type getType() {
        return type;
    }

    public Use getUse() {
        return use;
    }

    public void setAdditionalItem(MenuCustomItem additionalItem) {
        this.additionalItem = additionalItem;
    }

    public void setItems(List<MenuCustomItem> items) {
        this.items = items;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUse(Use use) {
        this.use = use;
    }

    /**
     * Each constant is read from its lowercase JSON value, so "rich_messages" gives RICH_MESSAGES;
     * Gson leaves an unknown value as null.
     */
    public enum Use {
        @SerializedName("news") NEWS,
        @SerializedName("coupons") COUPONS,
        @SerializedName("promotions") PROMOTIONS,
        @SerializedName("rewards") REWARDS,
        @SerializedName("offers") OFFERS,
        @SerializedName("venues") VENUES,
        @SerializedName("receipts") RECEIPTS,
        @SerializedName("rich_messages") RICH_MESSAGES;
    }

    /**
     * Accepts only "resource" or "custom" from the JSON.
     */
    public enum Type {
        @SerializedName("resource") RESOURCE,
        @SerializedName("custom") CUSTOM;
    }
}
