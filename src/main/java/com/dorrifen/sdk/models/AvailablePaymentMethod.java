/*
 * Models one payment method available to a parent, together with its visibility scopes and
 * Properties. Gson fills it, and it can be passed as a Parcelable. writeToParcel, the Parcel
 * constructor and readFromParcel share one layout: id, parentType, parentId, paymentProcessorId,
 * the method type as an ordinal with -1 for null, a typed VisibilityScopes array, then a nested
 * Properties. readFromParcel repeats the constructor's reads so an existing instance can be
 * refilled.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AvailablePaymentMethod implements Parcelable {
    private int id;
    @SerializedName("parent_type")
    private String parentType;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("payment_processor_id")
    private int paymentProcessorId;
    @SerializedName("payment_method_id")
    private PaymentMethod.Type paymentMethodId;
    /**
     * Is null when the JSON lacks visibility_scopes; writeTypedArray and createTypedArray carry
     * that null through the Parcel.
     */
    @SerializedName("visibility_scopes")
    private VisibilityScopes[] visibilityScopes;
    /**
     * Has a getter but no setter, so only Gson or a Parcel read sets it.
     */
    private Properties properties;

    public AvailablePaymentMethod() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.parentType);
        dest.writeInt(this.parentId);
        dest.writeInt(this.paymentProcessorId);
        // Ordinal -1 marks a null type. Both readers index PaymentMethod.Type.values(), so writer
        // and reader must share the same enum constant order.
        dest.writeInt(this.paymentMethodId == null ? -1 : this.paymentMethodId.ordinal());
        dest.writeTypedArray(this.visibilityScopes, flags);
        dest.writeParcelable(this.properties, flags);
    }

    /**
     * Overwrites every field of this instance in the same order as the Parcel constructor. Any
     * change to writeToParcel has to be mirrored in both readers.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.parentType = source.readString();
        this.parentId = source.readInt();
        this.paymentProcessorId = source.readInt();
        int tmpPaymentMethodType = source.readInt();
        this.paymentMethodId = tmpPaymentMethodType == -1 ? null : PaymentMethod.Type.values()[tmpPaymentMethodType];
        // Rebuilds each element that writeTypedArray wrote, using VisibilityScopes.CREATOR.
        this.visibilityScopes = source.createTypedArray(VisibilityScopes.CREATOR);
        // Passes the Properties class loader so the nested Parcelable's class can be found while
        // unparceling.
        this.properties = source.readParcelable(Properties.class.getClassLoader());
    }

    protected AvailablePaymentMethod(Parcel in) {
        this.id = in.readInt();
        this.parentType = in.readString();
        this.parentId = in.readInt();
        this.paymentProcessorId = in.readInt();
        int tmpPaymentMethodType = in.readInt();
        this.paymentMethodId = tmpPaymentMethodType == -1 ? null : PaymentMethod.Type.values()[tmpPaymentMethodType];
        this.visibilityScopes = in.createTypedArray(VisibilityScopes.CREATOR);
        this.properties = in.readParcelable(Properties.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name; createFromParcel goes through the Parcel
     * constructor, not readFromParcel.
     */
    public static final Creator<AvailablePaymentMethod> CREATOR = new Creator<AvailablePaymentMethod>() {
        @Override
        public AvailablePaymentMethod createFromParcel(Parcel source) {
            return new AvailablePaymentMethod(source);
        }

        @Override
        public AvailablePaymentMethod[] newArray(int size) {
            return new AvailablePaymentMethod[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getParentType() {
        return parentType;
    }

    public PaymentMethod.Type getPaymentMethodType() {
        return paymentMethodId;
    }

    public int getPaymentProcessorId() {
        return paymentProcessorId;
    }

    public Properties getProperties() {
        return properties;
    }

    public VisibilityScopes[] getVisibilityScopes() {
        return visibilityScopes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentType(String parentTye) {
        this.parentType = parentTye;
    }

    public void setPaymentMethodType(PaymentMethod.Type paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setPaymentProcessorId(int paymentProcessorId) {
        this.paymentProcessorId = paymentProcessorId;
    }


}
