/*
 * Models a refund as a data record that travels in three ways. Gson maps it to and from JSON using
 * the snake_case keys given by the annotations. An Android Parcel flattens it for passing between
 * components, and Java serialization is declared alongside. It carries amounts, timestamps,
 * refunded items and lists of combo meals and discounts, each exposed through plain getters and
 * setters. copy() builds an independent instance through a JSON round trip, while the Parcel
 * constructor and writeToParcel must keep one shared field order.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Refund implements Parcelable, Serializable {
    private long id;

    @SerializedName("payment_id")
    private long paymentId;
    private float total;
    private float tip;
    @SerializedName("with_full_tip")
    private boolean withFullTip;
    @SerializedName("service_charge")
    private float service_charge;

    @SerializedName("created_at")
    private Date createdAt;

    @SerializedName("updated_at")
    private Date updatedAt;

    /**
     * No annotation renames this field, so its JSON key is simply items; the other renamed fields
     * use the snake_case keys shown.
     */
    private RefundItem[] items;

    @SerializedName("combo_meals")
    private List<OrderComboMeal> refundCombo;

    @SerializedName("discounts")
    private List<OrderDiscount> refundDiscounts;

    public Refund() {
    }

    /**
     * Serializes this refund to JSON and parses it back, so nested items, lists and dates in the
     * result are new objects rather than references shared with this instance.
     */
    public Refund copy() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(this);
        return gson.fromJson(jsonString, Refund.class);
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public long getId() {
        return id;
    }

    public RefundItem[] getItems() {
        return items;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public List<OrderComboMeal> getRefundCombos() {
        return refundCombo;
    }

    public List<OrderDiscount> getRefundDiscounts() {
        return refundDiscounts;
    }

    public float getService_charge() {
        return service_charge;
    }

    public float getTip() {
        return tip;
    }

    public float getTotal() {
        return total;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }


    public boolean isWithFullTip() {
        return withFullTip;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItems(RefundItem[] items) {
        this.items = items;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public void setRefundCombo(List<OrderComboMeal> refundCombo) {
        this.refundCombo = refundCombo;
    }

    public void setRefundDiscounts(List<OrderDiscount> refundDiscounts) {
        this.refundDiscounts = refundDiscounts;
    }

    public void setService_charge(float service_charge) {
        this.service_charge = service_charge;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }


    public void setWithFullTip(boolean withFullTip) {
        this.withFullTip = withFullTip;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format, because the Parcel carries no field names. The
        // Parcel constructor reads the same fields in the same sequence, service_charge before
        // tip, so adding or reordering a field here must be mirrored there.
        dest.writeLong(this.id);
        dest.writeLong(this.paymentId);
        dest.writeFloat(this.total);
        dest.writeFloat(this.service_charge);
        dest.writeFloat(this.tip);
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.withFullTip ? (byte) 1 : (byte) 0);
        // A missing date is written as -1 in place of epoch milliseconds, and the constructor
        // turns -1 back into null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeLong(this.updatedAt != null ? this.updatedAt.getTime() : -1);
        // Each element is written with its own writeToParcel, and Parcel's typed helpers record a
        // null container so that it reads back as null.
        dest.writeTypedArray(this.items, flags);
        dest.writeTypedList(this.refundCombo);
        dest.writeTypedList(this.refundDiscounts);
    }

    /**
     * Rebuilds a refund from a Parcel written by writeToParcel. Reading in any other order would
     * put the longs and floats into the wrong fields.
     */
    protected Refund(Parcel in) {
        this.id = in.readLong();
        this.paymentId = in.readLong();
        this.total = in.readFloat();
        this.service_charge = in.readFloat();
        this.tip = in.readFloat();
        this.withFullTip = in.readByte() != 0;
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        long tmpUpdatedAt = in.readLong();
        this.updatedAt = tmpUpdatedAt == -1 ? null : new Date(tmpUpdatedAt);
        this.items = in.createTypedArray(RefundItem.CREATOR);
        this.refundCombo = in.createTypedArrayList(OrderComboMeal.CREATOR);
        this.refundDiscounts = in.createTypedArrayList(OrderDiscount.CREATOR);
    }

    /**
     * Lets Android recreate Refund instances and arrays from a Parcel, including when a Refund is
     * nested inside another Parcelable.
     */
    public static final Creator<Refund> CREATOR = new Creator<Refund>() {
        @Override
        public Refund createFromParcel(Parcel source) {
            return new Refund(source);
        }

        @Override
        public Refund[] newArray(int size) {
            return new Refund[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }
}
