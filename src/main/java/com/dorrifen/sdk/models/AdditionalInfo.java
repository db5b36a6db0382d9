/*
 * Carries the extra data attached to a payment step: card, billing, signing, key and transaction
 * values. Gson fills them from JSON using the SerializedName keys, and Android components can pass
 * the object as a Parcelable. Parceling works by position: writeToParcel writes 36 strings and
 * then one int, and the Parcel constructor reads them back in exactly that order. Six fields never
 * enter the Parcel: the four card fields, microformUrl and initJWT. A copy rebuilt from a Parcel
 * therefore holds their defaults. Getters and setters only read or assign, with no checks.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AdditionalInfo implements Parcelable {
    /**
     * Has no SerializedName, so Gson reads and writes it under the JSON key url, its own field
     * name.
     */
    private String url;
    @SerializedName("merchant_id")
    private String merchantId;
    @SerializedName("validation_code")
    private String validationCode;
    @SerializedName("client_encryption_public_key")
    private String clientEncryptionKey;
    @SerializedName("fd_customer_id")
    private String fdCustomerId;
    @SerializedName("api_key")
    private String fdApiKey;
    @SerializedName("api_public_key")
    private String apiPublicKey;
    /**
     * Gson fills these four card fields from JSON, but writeToParcel and the Parcel constructor
     * both skip them. After a Parcel round trip, cardCvn and cardType read 0, and cardNumber and
     * cardExpiryDate read null.
     */
    @SerializedName("card_cvn")
    private int cardCvn;
    @SerializedName("card_number")
    private String cardNumber;
    @SerializedName("card_type")
    private int cardType;
    @SerializedName("card_expiry_date")
    private String cardExpiryDate;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("verification_url")
    private String verificationUrl;

    /**
     * From accessKey down to signature, each field follows its JSON key one to one.
     * signedFieldNames and unsignedFieldNames are each held as a single string, not a list, so
     * splitting them is up to whoever reads them.
     */
    @SerializedName("access_key")
    private String accessKey;
    @SerializedName("profile_id")
    private String profileId;
    @SerializedName("transaction_uuid")
    private String transactionUuid;
    @SerializedName("signed_field_names")
    private String signedFieldNames;
    @SerializedName("unsigned_field_names")
    private String unsignedFieldNames;
    @SerializedName("signed_date_time")
    private String signedDateTime;
    @SerializedName("locale")
    private String locale;
    @SerializedName("transaction_type")
    private String transactionType;
    @SerializedName("reference_number")
    private String referenceNumber;
    @SerializedName("amount")
    private String amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("session_key")
    private String sessionKey;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("bill_to_forename")
    private String billToForename;
    @SerializedName("bill_to_surname")
    private String billToSurname;
    @SerializedName("bill_to_email")
    private String billToEmail;
    @SerializedName("bill_to_phone")
    private String billToPhone;
    @SerializedName("bill_to_address_line1")
    private String billToAddressLine1;
    @SerializedName("bill_to_address_city")
    private String billToAddressCity;
    @SerializedName("bill_to_address_state")
    private String billToAddressState;
    @SerializedName("bill_to_address_country")
    private String billToAddressCountry;
    @SerializedName("bill_to_address_postal_code")
    private String billToAddressPostalCode;

    @SerializedName("signature")
    private String signature;

    /**
     * Package-private rather than private, so classes in this package can reach it directly as
     * well as through getCvvApprovalURL.
     */
    @SerializedName("cvv_approval_url")
    String cvvApprovalURL;

    @SerializedName("public_key")
    private String publicKey;
    /**
     * Has no SerializedName, so the JSON key is email, matching the field name; unlike the card
     * fields, it is parceled.
     */
    private String email;

    /**
     * Left out of the Parcel and given no setter, so only deserialization sets it, and a parceled
     * copy returns null from getMicroformUrl.
     */
    @SerializedName("microform_url")
    private String microformUrl;

    /**
     * Package-private like cvvApprovalURL. It has a setter but is left out of the Parcel, so a
     * value stored through setInitJWT does not survive parceling.
     */
    @SerializedName("init_jwt")
    String initJWT;

    @SerializedName("trans_id")
    private String transactionId;

    /**
     * Written last to the Parcel as an int. The class has a setter for it but no getter, and it
     * stays 0 when the JSON omits payment_method_id.
     */
    @SerializedName("payment_method_id")
    private int paymentMethodId;

    /**
     * Gson can build instances through this no-argument constructor, so fields absent from the
     * JSON keep Java defaults: null for strings and 0 for ints.
     */
    public AdditionalInfo() {
    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them.
     * Adding, removing or reordering a field on one side only shifts every later value into the
     * wrong field.
     */
    protected AdditionalInfo(Parcel in) {
        this.url = in.readString();
        this.merchantId = in.readString();
        this.validationCode = in.readString();
        this.clientEncryptionKey = in.readString();
        this.fdCustomerId = in.readString();
        this.fdApiKey = in.readString();
        this.apiPublicKey = in.readString();
        // customerId follows apiPublicKey directly because the four card fields declared between
        // them are not parceled.
        this.customerId = in.readString();
        this.verificationUrl = in.readString();
        this.accessKey = in.readString();
        this.profileId = in.readString();
        this.transactionUuid = in.readString();
        this.signedFieldNames = in.readString();
        this.unsignedFieldNames = in.readString();
        this.signedDateTime = in.readString();
        this.locale = in.readString();
        this.transactionType = in.readString();
        this.referenceNumber = in.readString();
        this.amount = in.readString();
        this.currency = in.readString();
        this.sessionKey = in.readString();
        this.paymentMethod = in.readString();
        this.billToForename = in.readString();
        this.billToSurname = in.readString();
        this.billToEmail = in.readString();
        this.billToPhone = in.readString();
        this.billToAddressLine1 = in.readString();
        this.billToAddressCity = in.readString();
        this.billToAddressState = in.readString();
        this.billToAddressCountry = in.readString();
        this.billToAddressPostalCode = in.readString();
        this.signature = in.readString();
        this.cvvApprovalURL = in.readString();
        this.publicKey = in.readString();
        this.email = in.readString();
        this.transactionId = in.readString();
        // The only non-string value, read last to match the final writeInt in writeToParcel.
        this.paymentMethodId = in.readInt();
    }

    /**
     * Writes 36 strings and then paymentMethodId as an int. The order here defines the Parcel
     * layout the constructor above depends on. flags goes unused because no nested Parcelable is
     * written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.merchantId);
        dest.writeString(this.validationCode);
        dest.writeString(this.clientEncryptionKey);
        dest.writeString(this.fdCustomerId);
        dest.writeString(this.fdApiKey);
        dest.writeString(this.apiPublicKey);
        dest.writeString(this.customerId);
        dest.writeString(this.verificationUrl);
        dest.writeString(this.accessKey);
        dest.writeString(this.profileId);
        dest.writeString(this.transactionUuid);
        dest.writeString(this.signedFieldNames);
        dest.writeString(this.unsignedFieldNames);
        dest.writeString(this.signedDateTime);
        dest.writeString(this.locale);
        dest.writeString(this.transactionType);
        dest.writeString(this.referenceNumber);
        dest.writeString(this.amount);
        dest.writeString(this.currency);
        dest.writeString(this.sessionKey);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.billToForename);
        dest.writeString(this.billToSurname);
        dest.writeString(this.billToEmail);
        dest.writeString(this.billToPhone);
        dest.writeString(this.billToAddressLine1);
        dest.writeString(this.billToAddressCity);
        dest.writeString(this.billToAddressState);
        dest.writeString(this.billToAddressCountry);
        dest.writeString(this.billToAddressPostalCode);
        dest.writeString(this.signature);
        dest.writeString(this.cvvApprovalURL);
        dest.writeString(this.publicKey);
        dest.writeString(this.email);
        dest.writeString(this.transactionId);
        dest.writeInt(this.paymentMethodId);
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name. It uses createFromParcel to rebuild
     * instances through the Parcel constructor and newArray to allocate typed arrays of the given
     * size.
     */
    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel source) {
            return new AdditionalInfo(source);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    public String getAccessKey() {
        return accessKey;
    }

    public String getAmount() {
        return amount;
    }

    public String getApiPublicKey() {
        return apiPublicKey;
    }

    public String getBillToAddressCity() {
        return billToAddressCity;
    }

    public String getBillToAddressCountry() {
        return billToAddressCountry;
    }

    public String getBillToAddressLine1() {
        return billToAddressLine1;
    }

    public String getBillToAddressPostalCode() {
        return billToAddressPostalCode;
    }

    public String getBillToAddressState() {
        return billToAddressState;
    }

    public String getBillToEmail() {
        return billToEmail;
    }

    public String getBillToForename() {
        return billToForename;
    }

    public String getBillToPhone() {
        return billToPhone;
    }

    public String getBillToSurname() {
        return billToSurname;
    }

    /**
     * Returns 0, not null, when the JSON had no card_cvn or the object came from a Parcel, since
     * the field is a primitive int that writeToParcel skips.
     */
    public int getCardCvn() {
        return cardCvn;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    /**
     * Returns the string as Gson set it or as setCardNumber stored it; on an instance rebuilt from
     * a Parcel it is null.
     */
    public String getCardNumber() {
        return cardNumber;
    }

    public int getCardType() {
        return cardType;
    }

    public String getClientEncryptionKey() {
        return clientEncryptionKey;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCvvApprovalURL() {
        return cvvApprovalURL;
    }

    public String getEmail() {
        return email;
    }

    public String getFdApiKey() {
        return fdApiKey;
    }

    public String getFdCustomerId() {
        return fdCustomerId;
    }

    /**
     * Reads the package-private field, which code in this package may also assign without going
     * through setInitJWT.
     */
    public String getInitJWT() {
        return initJWT;
    }

    public String getLocale() {
        return locale;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getMicroformUrl() {
        return microformUrl;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getProfileId() {
        return profileId;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Returned as received; this class neither computes it nor checks it against signedFieldNames.
     */
    public String getSignature() {
        return signature;
    }

    public String getSignedDateTime() {
        return signedDateTime;
    }

    public String getSignedFieldNames() {
        return signedFieldNames;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getTransactionUuid() {
        return transactionUuid;
    }

    public String getUnsignedFieldNames() {
        return unsignedFieldNames;
    }

    public String getUrl() {
        return url;
    }

    public String getValidationCode() {
        return validationCode;
    }

    public String getVerificationUrl() {
        return verificationUrl;
    }

    /**
     * The setters from here on only assign. None checks format or null, so later readers and
     * writeToParcel see exactly what was passed, null included.
     */
    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApiPublicKey(String apiPublicKey) {
        this.apiPublicKey = apiPublicKey;
    }

    public void setBillToAddressCity(String billToAddressCity) {
        this.billToAddressCity = billToAddressCity;
    }

    public void setBillToAddressCountry(String billToAddressCountry) {
        this.billToAddressCountry = billToAddressCountry;
    }

    public void setBillToAddressLine1(String billToAddressLine1) {
        this.billToAddressLine1 = billToAddressLine1;
    }

    public void setBillToAddressPostalCode(String billToAddressPostalCode) {
        this.billToAddressPostalCode = billToAddressPostalCode;
    }

    public void setBillToAddressState(String billToAddressState) {
        this.billToAddressState = billToAddressState;
    }

    public void setBillToEmail(String billToEmail) {
        this.billToEmail = billToEmail;
    }

    public void setBillToForename(String billToForename) {
        this.billToForename = billToForename;
    }

    public void setBillToPhone(String billToPhone) {
        this.billToPhone = billToPhone;
    }

    public void setBillToSurname(String billToSurname) {
        this.billToSurname = billToSurname;
    }

    public void setCardCvn(int cardCvn) {
        this.cardCvn = cardCvn;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setClientEncryptionKey(String clientEncryptionKey) {
        this.clientEncryptionKey = clientEncryptionKey;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setCvvApprovalURL(String cvvApprovalURL) {
        this.cvvApprovalURL = cvvApprovalURL;
    }

    public void setFdApiKey(String fdApiKey) {
        this.fdApiKey = fdApiKey;
    }

    public void setFdCustomerId(String fdCustomerId) {
        this.fdCustomerId = fdCustomerId;
    }

    public void setInitJWT(String initJWT) {
        this.initJWT = initJWT;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * Sets the value written last to the Parcel; with no matching getter, callers cannot read it
     * back through this class.
     */
    public void setPaymentMethodId(int paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignedDateTime(String signedDateTime) {
        this.signedDateTime = signedDateTime;
    }

    public void setSignedFieldNames(String signedFieldNames) {
        this.signedFieldNames = signedFieldNames;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public void setTransactionUuid(String transactionUuid) {
        this.transactionUuid = transactionUuid;
    }

    public void setUnsignedFieldNames(String unsignedFieldNames) {
        this.unsignedFieldNames = unsignedFieldNames;
    }

    /**
     * Replaces the value Gson read under the key url; the new value is what writeToParcel writes
     * first.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidationCode(String validationCode) {
        this.validationCode = validationCode;
    }

    public void setVerificationUrl(String verificationUrl) {
        this.verificationUrl = verificationUrl;
    }
}
