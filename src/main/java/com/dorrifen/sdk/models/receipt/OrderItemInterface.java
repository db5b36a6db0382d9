/*
 * Exposes one receipt line as a Parcelable, so it can be passed between screens, with its name,
 * quantity, image and flags for discount lines and full refunds.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcelable;

import com.dorrifen.sdk.models.Images;

/**
 * A line of a receipt: an item, a combo meal or a discount, with what was refunded of it.
 */
public interface OrderItemInterface extends Parcelable {

    CharSequence getName();

    int getQuantity();

    /** The line's price for its quantity, in minor units, refunds left out. */
    int getSubtotal();

    Images getImage();

    boolean isDiscount();

    boolean isFullyRefunded();
}
