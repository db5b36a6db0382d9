/*
 * Holds the outcome of an authentication step: an action result plus optional payment token,
 * customer and CVV values. Gson can serialize it, and Android components can pass it as a
 * Parcelable. Only actionResult has a getter; the other three fields are set through setters, and
 * this class gives no way to read them back.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AuthInfo implements Parcelable {
    @SerializedName("action_result")
    private String actionResult;
    @SerializedName("payment_token_id")
    private String paymentTokenId;
    @SerializedName("customer_id")
    private String customerId;
    /**
     * Has no SerializedName, so the JSON key is cvv, matching the field name.
     */
    private String cvv;

    /**
     * Sets only actionResult; paymentTokenId, customerId and cvv stay null until their setters
     * run.
     */
    public AuthInfo(String actionResult) {
        this.actionResult = actionResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionResult);
        dest.writeString(this.paymentTokenId);
        dest.writeString(this.customerId);
        dest.writeString(this.cvv);
    }

    public AuthInfo() {
    }

    /**
     * Reads the four strings in the order writeToParcel writes them; changing one side without the
     * other swaps values between fields.
     */
    protected AuthInfo(Parcel in) {
        this.actionResult = in.readString();
        this.paymentTokenId = in.readString();
        this.customerId = in.readString();
        this.cvv = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel source) {
            return new AuthInfo(source);
        }

        @Override
        public AuthInfo[] newArray(int size) {
            return new AuthInfo[size];
        }
    };

    public String getActionResult() {
        return actionResult;
    }

    public void setActionResult(String actionResult) {
        this.actionResult = actionResult;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setPaymentTokenId(String paymentTokenId) {
        this.paymentTokenId = paymentTokenId;
    }
}
