/*
 * Gson maps the backend's string codes "1", "2" and "3" onto these sign-in methods, in declaration
 * order.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * How the customers of a brand sign in.
 */
public enum AuthType {
    @SerializedName("1")
    EMAIL,
    @SerializedName("2")
    PASSWORDLESS,
    @SerializedName("3")
    PHONE_NUMBER
}
