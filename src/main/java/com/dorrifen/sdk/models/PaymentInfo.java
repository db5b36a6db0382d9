/*
 * Describes a single payment for the backend: the method type or stored method id, init hash,
 * transient token, amount, currency, card details, status, nested properties and additional info,
 * each mapped by Gson to its JSON key. The object also round-trips through a Parcel. There, the
 * nullable enums and the Integer id travel as ints with -1 for null, and the Double amount travels
 * as a boxed value. Every field is parceled except the shouldNullBeParsed flag.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo implements Parcelable {

	@SerializedName("request_id") private String requestId;

	@SerializedName("payment_method_id") private PaymentMethod.Type	paymentMethodId;
	@SerializedName("stored_payment_method_id") private Integer 	storedPaymentMethodId;
	@SerializedName("payment_init_hash") private String 			paymentInitHash;
	@SerializedName("transient_token") private String 				transientToken;
	@SerializedName("additional_info") private PaymentAdditionalInfo additionalInfo;
	@SerializedName("sdk_version") private String 					sdkVersion;
	@SerializedName("card_type") private String cardType;
	private Double amount;
	private String currency;
	@SerializedName("issuer_id") private String issuerId;
	private PaymentStatus status;
	@SerializedName("last_four_digits") private String lastFourDigits;
	private String cvv;
	/**
	 * Gson maps the properties key to a nested object, which is parceled with its own class
	 * loader.
	 */
	@SerializedName("properties") private PaymentProperties paymentProperties;

	/**
	 * True if the field should be send to the BE, regardless of its value being null.
	 */
	public boolean shouldNullBeParsed = false;

	/**
	 * Sets only the init hash and transient token; every other field starts null, and the flag
	 * starts false.
	 */
	public PaymentInfo(String paymentInitHash, String transientToken) {
		this.paymentInitHash = paymentInitHash;
		this.transientToken = transientToken;
	}

	public PaymentInfo() { }

	public PaymentAdditionalInfo getAdditionalInfo() {
		return additionalInfo;
	}

	public Double getAmount() {
		return amount;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCvv() {
		return cvv;
	}

	public String getIssuerId() {
		return issuerId;
	}

	public String getLastFourDigits() {
		return lastFourDigits;
	}

	public String getPaymentInitHash() {
		return paymentInitHash;
	}

	public PaymentMethod.Type getPaymentMethodType() {
		return paymentMethodId;
	}

	public PaymentProperties getPaymentProperties() {
		return paymentProperties;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public PaymentStatus getStatus() {
		return status;
	}

	public Integer getStoredPaymentMethodId() {
		return storedPaymentMethodId;
	}

	public String getTransientToken() {
		return transientToken;
	}

	public void setAdditionalInfo(PaymentAdditionalInfo additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCvv(String cvv) {
		this.cvv = cvv;
	}

	public void setIssuerId(String issuerId) {
		this.issuerId = issuerId;
	}

	public void setLastFourDigits(String lastFourDigits) {
		this.lastFourDigits = lastFourDigits;
	}

	/**
	 * This only sets the flag. Nothing in this class clears it, and a parcel round trip resets it
	 * to false because it is not written.
	 */
	public void setNullShouldBeParsed() {
		shouldNullBeParsed = true;
	}

	public void setPaymentInitHash(String paymentInitHash) {
		this.paymentInitHash = paymentInitHash;
	}

	public void setPaymentMethodType(PaymentMethod.Type paymentMethodId) {
		this.paymentMethodId = paymentMethodId;
	}

	public void setPaymentProperties(PaymentProperties paymentProperties) {
		this.paymentProperties = paymentProperties;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setStatus(PaymentStatus status) {
		this.status = status;
	}

	public void setStoredPaymentMethodId(Integer storedPaymentMethodId) {
		this.storedPaymentMethodId = storedPaymentMethodId;
	}

	public void setTransientToken(String transientToken) {
		this.transientToken = transientToken;
	}

	// Implementation of Parcelable interface

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.paymentMethodId == null ? -1 : this.paymentMethodId.ordinal());
		// The Integer id is written as an int with -1 for null, so a stored id of -1 also reads
		// back as null.
		dest.writeInt(this.storedPaymentMethodId == null ? -1 : this.storedPaymentMethodId);
		dest.writeParcelable(this.paymentProperties, flags);
		// status uses the same ordinal-or-minus-one scheme as the method type, so PaymentStatus
		// constants must keep their order between writer and reader.
		dest.writeInt(this.status != null ? this.status.ordinal() : -1);
		dest.writeParcelable(this.additionalInfo, flags);
		dest.writeString(this.cardType);
		dest.writeString(this.lastFourDigits);
		// writeValue tags the boxed Double with its type, so a null amount survives the trip;
		// readValue returns an Object that is cast back to Double.
		dest.writeValue(this.amount);
		dest.writeString(this.currency);
		dest.writeString(this.issuerId);
		dest.writeString(this.paymentInitHash);
		dest.writeString(this.transientToken);
		dest.writeString(this.cvv);
		dest.writeString(this.requestId);
		dest.writeString(this.sdkVersion);
	}

	@SuppressWarnings("WeakerAccess")
	protected PaymentInfo(Parcel in) {
		int tmpPaymentMethodId = in.readInt();
		// An ordinal outside the enum's range throws here, so the parcel must come from the same
		// enum definition.
		this.paymentMethodId = tmpPaymentMethodId == -1 ? null : PaymentMethod.Type.values()[tmpPaymentMethodId];
		int tmpStoredPaymentMethodId = in.readInt();
		this.storedPaymentMethodId = tmpStoredPaymentMethodId == -1 ? null : tmpStoredPaymentMethodId;
		this.paymentProperties = in.readParcelable(PaymentProperties.class.getClassLoader());
		// The status int is read before additionalInfo because it was written before it. It is
		// turned into an enum only afterwards, which does not move the parcel position.
		int tmpStatus = in.readInt();
		this.additionalInfo = in.readParcelable(PaymentAdditionalInfo.class.getClassLoader());
		this.status = tmpStatus != -1 ? PaymentStatus.values()[tmpStatus]: null;
		this.cardType = in.readString();
		this.lastFourDigits = in.readString();
		this.amount = (Double) in.readValue(Double.class.getClassLoader());
		this.currency = in.readString();
		this.issuerId = in.readString();
		this.paymentInitHash = in.readString();
		this.transientToken = in.readString();
		this.cvv = in.readString();
		this.requestId = in.readString();
		this.sdkVersion = in.readString();
	}

	public static final Parcelable.Creator<PaymentInfo> CREATOR = new Parcelable.Creator<PaymentInfo>() {
		@Override
		public PaymentInfo createFromParcel(Parcel source) {
			return new PaymentInfo(source);
		}

		@Override
		public PaymentInfo[] newArray(int size) {
			return new PaymentInfo[size];
		}
	};
}
