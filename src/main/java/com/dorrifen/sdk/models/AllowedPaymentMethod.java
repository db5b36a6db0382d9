/*
 * Describes one payment method enabled for a parent record and processor. Gson fills it from JSON,
 * and it can be passed between Android components as a Parcelable. The method type is parceled as
 * its ordinal, with -1 for null, and the nested Properties through its own Parcelable code.
 * isNonCreditCardPaymentMethod sorts a given type into the non-card group.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AllowedPaymentMethod implements Parcelable {
    private long id;
    @SerializedName("parent_type")
    private String parrentType;
    @SerializedName("parent_id")
    private long parrentId;
    @SerializedName("payment_processor_id")
    private long paymentProcessorId;
    @SerializedName("payment_method_id")
    private PaymentMethod.Type paymentMethodId;
    /**
     * Package-private with a getter but no setter; Gson fills it from the properties key, and the
     * Parcel stores it as a nested Parcelable.
     */
    Properties properties;

    /**
     * Checks the argument, not this object's own paymentMethodId field. Returns true for exactly
     * the twelve types listed, UNTOKENIZED_CREDIT_CARD included. Any other type, or null, gives
     * false.
     */
    public boolean isNonCreditCardPaymentMethod(PaymentMethod.Type paymentMethodId) {
        return paymentMethodId == PaymentMethod.Type.PAY_PAL ||
               paymentMethodId == PaymentMethod.Type.MERCADO_PAGO ||
               paymentMethodId == PaymentMethod.Type.CASH_PAYMENT ||
               paymentMethodId == PaymentMethod.Type.BANK ||
               paymentMethodId == PaymentMethod.Type.TRANSFER ||
               paymentMethodId == PaymentMethod.Type.USSD ||
               paymentMethodId == PaymentMethod.Type.VISAQR ||
               paymentMethodId == PaymentMethod.Type.PAYMAYA ||
               paymentMethodId == PaymentMethod.Type.IDEAL ||
               paymentMethodId == PaymentMethod.Type.GCASH ||
               paymentMethodId == PaymentMethod.Type.GOOGLE_PAY ||
               paymentMethodId == PaymentMethod.Type.UNTOKENIZED_CREDIT_CARD;
    }

    public AllowedPaymentMethod() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.parrentType);
        dest.writeLong(this.parrentId);
        dest.writeLong(this.paymentProcessorId);
        // Stores the enum by ordinal, with -1 meaning null. Reading it back indexes
        // PaymentMethod.Type.values(), so both sides rely on the enum keeping the same constant
        // order.
        dest.writeInt(this.paymentMethodId == null ? -1 : this.paymentMethodId.ordinal());
        dest.writeParcelable(this.properties, flags);
    }

    protected AllowedPaymentMethod(Parcel in) {
        this.id = in.readLong();
        this.parrentType = in.readString();
        this.parrentId = in.readLong();
        this.paymentProcessorId = in.readLong();
        int tmpPaymentMethodId = in.readInt();
        // -1 restores null; any other int picks the constant at that ordinal, so 0 gives the first
        // declared constant.
        this.paymentMethodId = tmpPaymentMethodId == -1 ? null : PaymentMethod.Type.values()[tmpPaymentMethodId];
        // Passes the Properties class loader so the nested Parcelable's class can be found while
        // unparceling.
        this.properties = in.readParcelable(Properties.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances through the Parcel
     * constructor and to allocate arrays.
     */
    public static final Creator<AllowedPaymentMethod> CREATOR = new Creator<AllowedPaymentMethod>() {
        @Override
        public AllowedPaymentMethod createFromParcel(Parcel source) {
            return new AllowedPaymentMethod(source);
        }

        @Override
        public AllowedPaymentMethod[] newArray(int size) {
            return new AllowedPaymentMethod[size];
        }
    };

    public long getId() {
        return id;
    }

    public long getParrentId() {
        return parrentId;
    }

    public String getParrentType() {
        return parrentType;
    }

    public PaymentMethod.Type getPaymentMethodType() {
        return paymentMethodId;
    }

    public long getPaymentProcessorId() {
        return paymentProcessorId;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setParrentId(long parrentId) {
        this.parrentId = parrentId;
    }

    public void setParrentType(String parrentType) {
        this.parrentType = parrentType;
    }

    public void setPaymentMethodType(PaymentMethod.Type paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPaymentProcessorId(long paymentProcessorId) {
        this.paymentProcessorId = paymentProcessorId;
    }

}
