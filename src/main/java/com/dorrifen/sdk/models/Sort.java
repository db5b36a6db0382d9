/*
 * Gson serializes a new Sort as {"created_at":"desc"}, the only order it can express.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * Sort order of an order search: newest first.
 */
public class Sort {
    @SerializedName("created_at")
    private String createdAt = "desc";
}
