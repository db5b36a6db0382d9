/*
 * Describes one gift card number range and its PIN rule, filled by Gson from JSON.
 */
package com.dorrifen.sdk.models.gift_cards;

import com.google.gson.annotations.SerializedName;

/**
 * A range of gift card numbers (by their leading digits), and whether cards in it need a PIN.
 */
public class BinRange {

    private Range range;

    /**
     * False when the JSON leaves is_pin_required out.
     */
    @SerializedName("is_pin_required")
    private boolean isPinRequired;

    public Range getRange() {
        return range;
    }

    public boolean isPinRequired() {
        return isPinRequired;
    }
}
