/*
 * Gson reads a discount group's type from its JSON id string, "1" or "2".
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the objects of a discount group are: menu items or combo meals.
 */
public enum DiscountGroupType {
    @SerializedName("1")
    MENU_ITEM,
    @SerializedName("2")
    COMBO_MEAL
}
