/*
 * Holds a range's start and end exactly as the strings sent under "from" and "to", exposed through
 * getters only.
 */
package com.dorrifen.sdk.models.gift_cards;

import com.google.gson.annotations.SerializedName;

public class Range {

    @SerializedName("from")
    private String startOfRange;

    @SerializedName("to")
    private String endOfRange;

    //region Getters
    public String getEndOfRange() {
        return endOfRange;
    }

    public String getStartOfRange() {
        return startOfRange;
    }
    //endregion
}
