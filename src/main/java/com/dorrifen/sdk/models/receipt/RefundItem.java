/*
 * Represents one line of a refund built on an order item, keeping two modifier arrays. The
 * inherited modifiers field holds the modifiers that were refunded, while allModifiers holds the
 * item's full modifier list with each refunded entry flagged. addModifiers fills allModifiers from
 * a full list by matching it against the refunded ones, and getSubtotal then prices the item from
 * allModifiers, skipping refunded modifiers. Equality compares the order item and the refunded
 * modifier ids. Parcel support appends the refund and order item ids after the fields written by
 * the parent class.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.Modifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public class RefundItem extends OrderItem implements Parcelable, Serializable{

    /**
     * Holds the full modifier list with refunded flags set. getModifiers returns it, and both
     * setModifiers and addModifiers replace it.
     */
    private Modifier[] allModifiers;
    @SerializedName("refund_id")
    private long refundId = -1L;
    @SerializedName("order_item_id")
    private long orderItemId = -1L;

    public RefundItem() {

    }

    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public void setId(long id) {
        super.setId(id);
    }

    @Override
    public int getQuantity() {
        return super.getQuantity();
    }

    @Override
    public void setQuantity(int quantity) {
        super.setQuantity(quantity);
    }

    @Override
    public int getTotal() {
        return super.getTotal();
    }

    @Override
    public void setTotal(int total) {
        super.setTotal(total);
    }

    /**
     * Adds the price-level price to the prices of modifiers not flagged as refunded, then
     * multiplies by quantity. For example, a price of 500 with modifiers of 100 (kept) and 50
     * (refunded) at quantity 2 gives (500 + 100) * 2 = 1200. A null or empty allModifiers counts
     * as no modifiers.
     */
    @Override
    public int getSubtotal() {
        int subTotal = getPriceLevel().getPrice();
        Modifier[] modifiers = ArrayUtils.isEmpty(allModifiers) ? new Modifier[]{} : allModifiers;

        for (Modifier modifier : modifiers) {
            subTotal += modifier.isRefunded() ? 0 : modifier.getPrice();
        }

        return subTotal * getQuantity();
    }

    /**
     * Refunded modifiers live in the inherited modifiers field, not in allModifiers, which is what
     * getModifiers returns.
     */
    public Modifier[] getRefundedModifiers() {
        return this.modifiers;
    }

    public void setRefundedModifiers(Modifier[] refundedModifiers) {
        this.modifiers = refundedModifiers;
    }

    /**
     * Two items are equal when they share orderItemId and the same set of refunded modifier ids.
     * hashCode is derived from orderItemId to match.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RefundItem) {
            RefundItem item = (RefundItem) obj;
            // Compares the inherited modifiers arrays, which hold the refunded modifiers, not
            // allModifiers. Both must be non-null, because hasSameModifiers reads their lengths.
            return orderItemId == item.orderItemId && hasSameModifiers(modifiers, item.modifiers);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Items that differ only in their modifiers still share a hash, so they fall into the same
        // bucket of a hash-based collection.
        return Long.hashCode(orderItemId);
    }

    /**
     * The refunded modifiers field must already be set, because each passed modifier is checked
     * against it. A passed modifier is flagged refunded when its getId() equals some refunded
     * modifier's getModifierId(). Flags are set on the elements returned by copyModifier(), not on
     * the array the caller passed.
     */
    public void addModifiers(Modifier[] passedModifiers) {
        List<Modifier> modifierList = getCopiedModifierList(passedModifiers);

        for (Modifier modifier : modifierList) {
            for (Modifier refundedMod : modifiers) {
                if (modifier.getId() == refundedMod.getModifierId()) {
                    modifier.setRefunded(true);
                }
            }
        }

        // The result replaces allModifiers wholesale, so a second call discards the flags set by
        // the first.
        allModifiers = modifierList.toArray(new Modifier[modifierList.size()]);
    }

    private List<Modifier> getCopiedModifierList(Modifier[] passedModifiers) {
        List<Modifier> cpModifiers = new ArrayList<>();

        for (Modifier modifier : passedModifiers) {
            cpModifiers.add(modifier.copyModifier());
        }

        return cpModifiers;
    }

    /**
     * Checks that the lengths are equal and that every modifier id in the first array appears in
     * the second. Order does not matter, so ids [3, 7] match [7, 3].
     */
    private boolean hasSameModifiers(Modifier[] mods1, Modifier[] mods2) {
        if (mods1.length != mods2.length) {
            return false;
        }

        for (Modifier mod1 : mods1) {
            boolean found = false;
            for (Modifier mod2 : mods2) {
                if (mod1.getModifierId() == mod2.getModifierId()) {
                    found = true;
                    break;
                }
            }
            if (found == false) {
                return false;
            }
        }

        return true;
    }

    @Override
    public Modifier[] getModifiers() {
        return allModifiers;
    }

    public long getOrderItemId() {
        return orderItemId;
    }

    public long getRefundId() {
        return refundId;
    }

    /**
     * Sets allModifiers, the full list, not the refunded modifiers field that setRefundedModifiers
     * assigns.
     */
    @Override
    public void setModifiers(Modifier[] modifiers) {
        allModifiers = modifiers;
    }

    public void setOrderItemId(long orderItemId) {
        this.orderItemId = orderItemId;
    }

    public void setRefundId(long refundId) {
        this.refundId = refundId;
    }

    /**
     * Parent fields come first, then refundId and orderItemId, in the same order writeToParcel
     * emits them.
     */
    protected RefundItem(Parcel in) {
        super(in);
        this.refundId = in.readLong();
        this.orderItemId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.refundId);
        dest.writeLong(this.orderItemId);
    }

    /**
     * Refund uses this creator to read its items with createTypedArray(RefundItem.CREATOR).
     */
    public static final Parcelable.Creator<RefundItem> CREATOR = new Parcelable.Creator<RefundItem>() {
        @Override
        public RefundItem createFromParcel(Parcel source) {
            return new RefundItem(source);
        }

        @Override
        public RefundItem[] newArray(int size) {
            return new RefundItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
