/*
 * Rebuilds a cart from a past order by reading eight sibling values of data, each through a getter
 * that returns the parsed value without copying.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.items.DiscountItem;
import com.dorrifen.sdk.models.items.Item;
import com.dorrifen.sdk.models.items.ValidationCodeType;

import java.util.List;

/**
 * A past order as a new cart: its items, combos and discounts, with the order type, venue and
 * delivery address or foodspot it was placed for.
 */
public class ReorderingResponse extends BaseResponse<ReorderingResponse> {

    @SerializedName("items")
    private List<Item> items;

    @SerializedName("main_combo_items")
    private List<MainComboItem> mainComboItems;

    /**
     * Discounts come as DiscountItem entries, kept apart from the plain items.
     */
    @SerializedName("discounts")
    private List<DiscountItem> discounts;

    /**
     * Set for a foodspot order; delivery_address is the counterpart for delivery, and either may
     * be null.
     */
    @SerializedName("foodspot_code")
    private String foodspotCode;

    @SerializedName("delivery_address")
    private DeliveryAddress deliveryAddress;

    /**
     * The order_type_id key is parsed straight into an OrderType.Type value, not an integer.
     */
    @SerializedName("order_type_id")
    private OrderType.Type orderType;

    /**
     * A primitive int, so an absent venue_id reads as 0.
     */
    @SerializedName("venue_id")
    private int venueId;

    /**
     * Parsed as a ValidationCodeType from validation_check_code; it is null when the key is
     * absent.
     */
    @SerializedName("validation_check_code")
    private ValidationCodeType validationCheckCode;

    public List<Item> getItems() {
        return data.items;
    }

    public List<MainComboItem> getMainComboItems() {
        return data.mainComboItems;
    }

    public List<DiscountItem> getDiscounts() {
        return data.discounts;
    }

    public String getFoodspotCode() {
        return data.foodspotCode;
    }

    public DeliveryAddress getDeliveryAddress() {
        return data.deliveryAddress;
    }

    public OrderType.Type getOrderType() {
        return data.orderType;
    }

    public int getVenueId() {
        return data.venueId;
    }

    public ValidationCodeType getValidationCheckCode() {
        return data.validationCheckCode;
    }
}
