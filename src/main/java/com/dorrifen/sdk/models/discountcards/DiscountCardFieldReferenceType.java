/*
 * Gson maps the JSON strings "numeric" and "text" to these two constants and back.
 */
package com.dorrifen.sdk.models.discountcards;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of value a discount card field takes.
 */
public enum DiscountCardFieldReferenceType {
    @SerializedName("numeric")
    NUMERIC,
    @SerializedName("text")
    TEXT
}
