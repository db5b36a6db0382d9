/*
 * Carries a payment init hash and an AuthInfo for a payment authorization request, serialized
 * under payment_init_hash and auth_info. As a Parcelable it can also be passed between Android
 * components. writeToParcel and the Parcel constructor must keep one field order: the hash string
 * first, then the AuthInfo.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.AuthInfo;

public class AuthPaymentRequestBody extends RequestBody implements Parcelable {


    @SerializedName("payment_init_hash")
    private String paymentInitHash;

    @SerializedName("auth_info")
    private AuthInfo authInfo;


    public AuthPaymentRequestBody(String paymentInitHash, AuthInfo authInfo) {
        this.paymentInitHash = paymentInitHash;
        this.authInfo = authInfo;

    }

    /**
     * The no-argument form leaves both fields null until the setters fill them.
     */
    public AuthPaymentRequestBody() {

    }

    public AuthInfo getAuthInfo() {
        return authInfo;
    }

    public String getPaymentInitHash() {
        return paymentInitHash;
    }

    public void setAuthInfo(AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void setPaymentInitHash(String paymentInitHash) {
        this.paymentInitHash = paymentInitHash;
    }


    /*Parcelable Implementation*/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor; if the two are
        // swapped, readString would consume the AuthInfo's bytes.
        dest.writeString(this.paymentInitHash);
        dest.writeParcelable(this.authInfo, flags);
    }

    protected AuthPaymentRequestBody(Parcel in) {
        this.paymentInitHash = in.readString();
        // The AuthInfo class loader is passed so that readParcelable can find that type's CREATOR.
        this.authInfo = in.readParcelable(AuthInfo.class.getClassLoader());
    }

    public static final Creator<AuthPaymentRequestBody> CREATOR = new Creator<AuthPaymentRequestBody>() {
        @Override
        public AuthPaymentRequestBody createFromParcel(Parcel source) {
            return new AuthPaymentRequestBody(source);
        }

        @Override
        public AuthPaymentRequestBody[] newArray(int size) {
            return new AuthPaymentRequestBody[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
