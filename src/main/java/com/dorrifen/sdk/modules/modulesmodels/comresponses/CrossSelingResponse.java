/*
 * Returns the suggested item list from data; it is null when the payload has no items key.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import com.dorrifen.sdk.models.items.Item;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Items suggested for the current cart.
 */
public class CrossSelingResponse extends BaseResponse<CrossSelingResponse> {

    @SerializedName("items")
    private List<Item> items;

    public List<Item> getItems() {
        return data.items;
    }
}
