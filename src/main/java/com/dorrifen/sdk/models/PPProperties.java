/*
 * Carries payment-processor data in both directions. Outgoing data includes card entry values,
 * encrypted card fields, tokens and identifiers sent to the backend through Gson. Incoming data
 * includes decision, message, reference and reason values from a processor response. Fields with
 * @SerializedName use snake_case JSON keys, and the rest use their field names. Only part of the
 * state crosses a Parcel: twenty-one strings and one boolean, in matching order, while every other
 * field comes back null after a round trip.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PPProperties implements Parcelable {

	@SerializedName("card_number") private String				cardNumber;
	/**
	 * Expiry month and year are kept as separate strings, unlike the single 'MM/yyyy' string in
	 * the card-properties model.
	 */
	@SerializedName("expiration_month") private String			expMonth;
	@SerializedName("expiration_year") private String			expYear;
	@SerializedName("payment_method_token") private String		spreedleyPaymentMethodToken;
	/**
	 * A nested object that Gson writes as a JSON object under auth_info; it is set here but not
	 * parceled.
	 */
	@SerializedName("auth_info") private AuthInfo				authInfo;
	@SerializedName("merchant_id") private String				merchantId;
	@SerializedName("device_profiling_org_id") private String	deviceOrgId;
	@SerializedName("shopper_reference") private String			shopperReference;
	@SerializedName("gift_card_number") private String			giftCardNumber;
	@SerializedName("gift_card_code") private String 			giftCardSecurityCode;
	@SerializedName("sdk_version") private String 				sdkVersion;
	/**
	 * The four encrypted values are opaque strings to this class, which stores and returns them
	 * unchanged.
	 */
	@SerializedName("encrypted_card_number") private String     encryptedCardNumber;
	@SerializedName("encrypted_expiry_month") private String    encryptedExpiryMonth;
	@SerializedName("encrypted_expiry_year") private String     encryptedExpiryYear;
	@SerializedName("encrypted_security_code") private String   encryptedSecurityCode;
	@SerializedName("application_os") private String            applicationOs;
	/**
	 * This field and the client public key below have getters but no setters, so their values
	 * arrive through Gson deserialization.
	 */
	@SerializedName("environment") private String               environment;
	@SerializedName("client_authentication_public_key") private String  clientAuthenticationPublicKey;

	@SerializedName("fd_customer_id") private String            fdCustomerId;

	@SerializedName("payment_token_id") private String          paymentTokenId;

	@SerializedName("transient_token") private String transientToken;
	@SerializedName("one_time_token") private String oneTimeToken;

	@SerializedName("trans_id") private String transactionId;

	@SerializedName("customer_id") private String customerId;
	@SerializedName("reason_code") private String reasonCode;
	private String decision;
	private String message;
	private String reference;
	private String currency;
	private String cvc;
	private String token;
	private String nonce;
	private String bin;

	/**
	 * A primitive boolean, so it stays false when the key is absent from the JSON.
	 */
	@SerializedName("supports_card_tokenization") private boolean supportCardTokenization;

	public PPProperties() { }

	// Implementation of Parcelable Interface

	@Override
	public int describeContents() {
		// Returning 0 reports that the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Strings are read back by position, so this order must match the Parcel constructor
		// exactly. The encrypted year goes out before the encrypted month, and the constructor
		// reads them in that same order.
		dest.writeString(this.nonce);
		dest.writeString(this.token);
		dest.writeString(this.cardNumber);
		dest.writeString(this.cvc);
		dest.writeString(this.spreedleyPaymentMethodToken);
		dest.writeString(this.expMonth);
		dest.writeString(this.expYear);
		dest.writeString(this.encryptedCardNumber);
		dest.writeString(this.encryptedExpiryYear);
		dest.writeString(this.encryptedExpiryMonth);
		dest.writeString(this.encryptedSecurityCode);
        dest.writeString(this.fdCustomerId);
        dest.writeString(this.paymentTokenId);
		dest.writeString(this.customerId);
		dest.writeString(this.reasonCode);
		dest.writeString(this.decision);
		dest.writeString(this.message);
		dest.writeString(this.reference);
		dest.writeString(this.currency);
		dest.writeString(this.bin);
		dest.writeString(this.transactionId);
		// The flag is encoded as the int 1 or 0.
		dest.writeInt(this.supportCardTokenization ? 1 : 0);
	}

	@SuppressWarnings("WeakerAccess")
	protected PPProperties(Parcel in) {

		// Each readString consumes the next string in the parcel, so one read too few or too many
		// shifts every later field.
		this.nonce = in.readString();
		this.token = in.readString();
		this.cardNumber = in.readString();
		this.cvc = in.readString();
		this.spreedleyPaymentMethodToken = in.readString();
		this.expMonth = in.readString();
		this.expYear = in.readString();
		this.encryptedCardNumber = in.readString();
		this.encryptedExpiryYear = in.readString();
		this.encryptedExpiryMonth = in.readString();
		this.encryptedSecurityCode = in.readString();
        this.fdCustomerId = in.readString();
        this.paymentTokenId = in.readString();
		this.customerId = in.readString();
		this.reasonCode = in.readString();
		this.decision = in.readString();
		this.message = in.readString();
		this.reference = in.readString();
		this.currency = in.readString();
		this.bin = in.readString();
		this.transactionId = in.readString();
		// Any nonzero int reads back as true, which matches the 1 written for true.
		this.supportCardTokenization = in.readInt() == 0 ? false : true;
	}

	/**
	 * Android calls createFromParcel to rebuild an instance and newArray to size arrays during
	 * unparceling.
	 */
	public static final Creator<PPProperties> CREATOR = new Creator<PPProperties>() {

		@Override
		public PPProperties createFromParcel(Parcel source) {
			return new PPProperties(source);
		}

		@Override
		public PPProperties[] newArray(int size) {
			return new PPProperties[size];
		}
	};

	public String getCardNumber() {
		return cardNumber;
	}

	public String getClientAuthenticationPublicKey() {
		return clientAuthenticationPublicKey;
	}

	public String getCvc() {
		return cvc;
	}

	public String getDeviceOrgId() {
		return deviceOrgId;
	}

	public String getEncryptedCardNumber() {
		return encryptedCardNumber;
	}

	public String getEncryptedExpiryMonth() {
		return encryptedExpiryMonth;
	}

	public String getEncryptedExpiryYear() {
		return encryptedExpiryYear;
	}

	public String getEncryptedSecurityCode() {
		return encryptedSecurityCode;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getExpMonth() {
		return expMonth;
	}

	public String getExpYear() {
		return expYear;
	}

	public String getFdCustomerId() {
		return fdCustomerId;
	}

	public String getGiftCardNumber() {
		return giftCardNumber;
	}

	public String getGiftCardSecurityCode() {
		return giftCardSecurityCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getNonce() {
		return nonce;
	}

	public String getOneTimeToken() {
		return oneTimeToken;
	}

	public String getSpreedleyPaymentMethodToken() {
		return spreedleyPaymentMethodToken;
	}

	public boolean getSupportCardTokenization() {
		return supportCardTokenization;
	}

	public String getToken() {
		return token;
	}

	public void setApplicationOs(String applicationOs) {
		this.applicationOs = applicationOs;
	}

	public void setAuthInfo(AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void setBin(String bin) {
		this.bin = bin;
	}

	public void setCardNumber(String card_number) {
		this.cardNumber = card_number;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setCvc(String cvc) {
		this.cvc = cvc;
	}

	public void setDecision(String decision) {
		this.decision = decision;
	}

	public void setDeviceOrgId(String deviceOrgId) {
		this.deviceOrgId = deviceOrgId;
	}

	public void setEncryptedCardNumber(String encryptedCardNumber) {
		this.encryptedCardNumber = encryptedCardNumber;
	}

	public void setEncryptedExpiryMonth(String encryptedExpiryMonth) {
		this.encryptedExpiryMonth = encryptedExpiryMonth;
	}

	public void setEncryptedExpiryYear(String encryptedExpiryYear) {
		this.encryptedExpiryYear = encryptedExpiryYear;
	}

	public void setEncryptedSecurityCode(String encryptedSecurityCode) {
		this.encryptedSecurityCode = encryptedSecurityCode;
	}

	public void setExpMonth(String expMonth) {
		this.expMonth = expMonth;
	}

	public void setExpYear(String expYear) {
		this.expYear = expYear;
	}

	public void setFdCustomerId(String fdCustomerId) {
		this.fdCustomerId = fdCustomerId;
	}

	public void setGiftCardNumber(String giftCardNumber) {
		this.giftCardNumber = giftCardNumber;
	}

	public void setGiftCardSecurityCode(String giftCardSecurityCode) {
		this.giftCardSecurityCode = giftCardSecurityCode;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setOneTimeToken(String oneTimeToken) {
		this.oneTimeToken = oneTimeToken;
	}

	public void setPaymentTokenId(String paymentTokenId) {
		this.paymentTokenId = paymentTokenId;
	}

	public void setReasonCode(String reasonCode) {
		this.reasonCode = reasonCode;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setShopperReference(String shopperReference) {
		this.shopperReference = shopperReference;
	}

	public void setSpreedleyPaymentMethodToken(String spreedleyPaymentMethodToken) {
		this.spreedleyPaymentMethodToken = spreedleyPaymentMethodToken;
	}

	public void setSupportCardTokenization(boolean supportCardTokenization) {
		this.supportCardTokenization = supportCardTokenization;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setTransientToken(String transientToken) {
		this.transientToken = transientToken;
	}
}
