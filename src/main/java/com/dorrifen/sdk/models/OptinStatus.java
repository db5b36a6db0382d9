/*
 * Gson maps the lowercase JSON names to these constants; a name with no match reads as null.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;

/**
 * A customer's consent to marketing e-mails or push notifications. Preferences stores the\nordinal, so constants are only ever appended.
 */
public enum OptinStatus {
    @SerializedName("pending")
    PENDING,
    @SerializedName("enabled")
    ENABLED,
    @SerializedName("disabled")
    DISABLED
}
