/*
 * Holds a payment processor's status as Gson decodes it from keys such as payment_processor_id,
 * and lets it move between Android components as a Parcelable. The parcel carries only the
 * processor id, the processor type id and the payment method list. writeToParcel writes them and
 * the protected constructor, called by CREATOR, reads them back in the same order. The amount
 * field is not parcelled, so it is null on any copy rebuilt from a parcel.
 */
package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PostPaymentProcessorStatusResponse extends BaseResponse<PostPaymentProcessorStatusResponse> implements Parcelable, Serializable {

    public static final Creator<PostPaymentProcessorStatusResponse> CREATOR = new Creator<PostPaymentProcessorStatusResponse>() {
        @Override
        public PostPaymentProcessorStatusResponse createFromParcel(Parcel in) {
            return new PostPaymentProcessorStatusResponse(in);
        }

        @Override
        public PostPaymentProcessorStatusResponse[] newArray(int size) {
            return new PostPaymentProcessorStatusResponse[size];
        }
    };

    /**
     * This field has no SerializedName, so Gson matches it to a JSON key spelled amount; it stays
     * null until it is set or decoded.
     */
    Double amount;

    @SerializedName("payment_method_types")
    private List<PaymentMethodType> paymentMethodTypes = null;

    @SerializedName("payment_processor_id")
    private int paymentProcessorId;

    @SerializedName("payment_processor_type_id")
    private int paymentProcessorTypeId;

    /**
     * Reads the list from the inherited data object, while getPaymentMethodTypes reads this
     * instance's own field.
     */
    public List<PaymentMethodType> getPaymentMethods() {
        return data.paymentMethodTypes;
    }

    public Integer getPaymentProcessorId() {
        return paymentProcessorId;
    }

    /**
     * Unboxes its argument into an int field, so passing null throws NullPointerException; the
     * type id setter works the same way.
     */
    public void setPaymentProcessorId(Integer paymentProcessorId) {
        this.paymentProcessorId = paymentProcessorId;
    }

    public Integer getPaymentProcessorTypeId() {
        return paymentProcessorTypeId;
    }

    public void setPaymentProcessorTypeId(Integer paymentProcessorTypeId) {
        this.paymentProcessorTypeId = paymentProcessorTypeId;
    }

    /**
     * When adding a field, change this constructor and writeToParcel together. The list is rebuilt
     * through PaymentMethodType.CREATOR, so that type must be Parcelable.
     */
    protected PostPaymentProcessorStatusResponse(Parcel in) {
        paymentProcessorId = in.readInt();
        paymentProcessorTypeId = in.readInt();
        paymentMethodTypes = in.createTypedArrayList(PaymentMethodType.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentProcessorId);
        dest.writeInt(paymentProcessorTypeId);
        dest.writeTypedList(paymentMethodTypes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Double getAmount() {
        return amount;
    }

    public List<PaymentMethodType> getPaymentMethodTypes() {
        return paymentMethodTypes;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setPaymentMethodTypes(List<PaymentMethodType> paymentMethodTypes) {
        this.paymentMethodTypes = paymentMethodTypes;
    }
}
