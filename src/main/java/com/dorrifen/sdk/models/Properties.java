/*
 * Holds card details and location settings parsed from JSON, nearly all as raw strings with no
 * parsing or validation, and carries them across a Parcel. Expiration is kept both as one string
 * and as separate month and year strings, and nothing here keeps them consistent. The
 * wait-until-paid flag and maximum cash amount have getters but no setters, so only JSON or a
 * Parcel set them.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Properties implements Parcelable {
    /**
     * Not annotated, so Gson maps it from the JSON key alisa as spelled.
     */
    private String alisa;
    @SerializedName("card_type")
    private String cardType;
    @SerializedName("masked_number")
    private String maskedNumber;
    @SerializedName("expiration_date")
    private String expirationDate;
    @SerializedName("expiration_year")
    private String expirationYear;
    @SerializedName("card_holder_name")
    private String cardHolderName;
    @SerializedName("expiration_month")
    private String expirationMonth;
    @SerializedName("last_four_digits")
    private String lastFourDigits;
    @SerializedName("country_of_issuance")
    private String countryOfIssuance;
    @SerializedName("location_type")
    private String locationType;
    /**
     * Defaults to false when the JSON omits pos_wait_until_paid.
     */
    @SerializedName("pos_wait_until_paid")
    private boolean isWaitUntilPaid;
    /**
     * A primitive int, so a missing max_cash_amount reads as 0.
     */
    @SerializedName("max_cash_amount")
    private int maxCashAmount;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ten strings, then the flag as one byte, then the int; the Parcel constructor must
     * read in this same order, and a new field has to go at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alisa);
        dest.writeString(this.cardType);
        dest.writeString(this.maskedNumber);
        dest.writeString(this.expirationDate);
        dest.writeString(this.expirationYear);
        dest.writeString(this.cardHolderName);
        dest.writeString(this.expirationMonth);
        dest.writeString(this.lastFourDigits);
        dest.writeString(this.countryOfIssuance);
        dest.writeString(this.locationType);
        // The boolean goes as a byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte((byte) (this.isWaitUntilPaid ? 1 : 0));
        dest.writeInt(this.maxCashAmount);
    }

    /**
     * Leaves every string null, the flag false and the amount 0 until Gson, a setter or a Parcel
     * fills them.
     */
    public Properties() {
    }

    protected Properties(Parcel in) {
        this.alisa = in.readString();
        this.cardType = in.readString();
        this.maskedNumber = in.readString();
        this.expirationDate = in.readString();
        this.expirationYear = in.readString();
        this.cardHolderName = in.readString();
        this.expirationMonth = in.readString();
        this.lastFourDigits = in.readString();
        this.countryOfIssuance = in.readString();
        this.locationType = in.readString();
        this.isWaitUntilPaid = in.readByte() != 0;
        this.maxCashAmount = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Properties> CREATOR =
            new Parcelable.Creator<Properties>() {
                @Override
                public Properties createFromParcel(Parcel source) {
                    return new Properties(source);
                }

                @Override
                public Properties[] newArray(int size) {
                    return new Properties[size];
                }
            };

    public String getAlisa() {
        return alisa;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCountryOfIssuance() {
        return countryOfIssuance;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    public String getLastFourDigits() {
        return lastFourDigits;
    }

    public String getLocationType() {
        return locationType;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public int getMaxCashAmount() {
        return maxCashAmount;
    }

    public boolean isWaitUntilPaid() {
        return isWaitUntilPaid;
    }

    public void setAlisa(String alisa) {
        this.alisa = alisa;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCountryOfIssuance(String countryOfIssuance) {
        this.countryOfIssuance = countryOfIssuance;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }
}
