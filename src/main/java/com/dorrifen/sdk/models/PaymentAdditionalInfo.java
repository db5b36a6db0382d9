/*
 * Wraps extra processor data sent inside a payment request: a processor-info object, and a
 * session-token payload sent under the key GetSessionTokenRequest. Only the processor info is
 * written to and read from a Parcel, so the session payload is null after a round trip.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.aurus.AurusSessionTokenPayload;

public class PaymentAdditionalInfo implements Parcelable {

	@SerializedName("payment_processor_info") private PaymentProcessorInfo	paymentProcessorInfo;
	@SerializedName("GetSessionTokenRequest") private AurusSessionTokenPayload aurusSessionPayload;

	public PaymentAdditionalInfo(PaymentProcessorInfo paymentProcessorInfo) {
		this.paymentProcessorInfo = paymentProcessorInfo;
	}

	@SuppressWarnings("WeakerAccess")
	public PaymentAdditionalInfo() { }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Flags are passed through unchanged, and the nested object writes its own fields.
		dest.writeParcelable(this.paymentProcessorInfo, flags);
	}

	@SuppressWarnings("WeakerAccess")
	protected PaymentAdditionalInfo(Parcel in) {
		this.paymentProcessorInfo = in.readParcelable(PaymentProcessorInfo.class.getClassLoader());
	}

	public static final Parcelable.Creator<PaymentAdditionalInfo> CREATOR = new Parcelable.Creator<PaymentAdditionalInfo>() {

		@Override
		public PaymentAdditionalInfo createFromParcel(Parcel source) {
			return new PaymentAdditionalInfo(source);
		}

		@Override
		public PaymentAdditionalInfo[] newArray(int size) {
			return new PaymentAdditionalInfo[size];
		}
	};

	/**
	 * This value has no getter, so it reaches output only through Gson serialization of the field.
	 */
	public void setAurusSessionPayload(AurusSessionTokenPayload aurusSessionPayload) {
		this.aurusSessionPayload = aurusSessionPayload;
	}
}
