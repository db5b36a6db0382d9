/*
 * Only groups the Type enum, which Gson reads from the "gross" or "net" string of an order type.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Price configuration of an order type.
 */
public class PriceConfiguration {

    /**
     * Whether an order type's menu prices include taxes. Parcels store the name.
     */
    public enum Type {
        @SerializedName("gross")
        GROSS,
        @SerializedName("net")
        NET
    }
}
