/*
 * Holds the card details of a stored payment method, which Gson maps from JSON keys and Android
 * carries between components as a Parcelable. Two derived views sit on top of the raw strings. The
 * last four digits fall back to the tail of the full card number. The 'MM/yyyy' expiration string
 * is either reformatted or checked against the current clock. writeToParcel and the Parcel
 * constructor must keep the same field order, because the strings are read back by position.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PMProperties implements Parcelable {

	@SerializedName("card_label") private String				cardLabel;
	@SerializedName("last_four_digits") private String			last4Digits;
	@SerializedName("masked_number") private String				maskedNumber;
	@SerializedName("email") private String						email;
	@SerializedName("card_number") private String				cardNumber;
	@SerializedName("card_type") private String					cardType;
	@SerializedName("expiration_date") private String			expirationDate;
	private String cvc;

	public PMProperties() {}

	/**
	 * Returns the stored last four digits, or takes them from the card number when they are missing.
	 */
	public String getLast4Digits() {
		String last4Digits = this.last4Digits;
		// A stored value is returned even when it is empty; only null falls through to the card
		// number.
		if (last4Digits == null) {
			if (cardNumber == null) {
				// With neither value present, the result is an empty string, not null.
				last4Digits = "";
			} else {
				// Takes the final four characters, so "12345678" yields "5678". The card number
				// needs at least four characters, or substring throws.
				last4Digits = cardNumber.substring(cardNumber.length() - 4, cardNumber.length());
			}
		}
		return last4Digits;
	}

	/**
	 * Convert an expiration date from 'MM/yyyy' format to 'MM/yy' format.
	 *
	 * @return String in 'MM/yy' format
	 */
	public String getExpirationDateFormatted() {
		if (expirationDate == null) {
			return null;
		}

		// Both formatters use the default locale and time zone, and they are built per call, so no
		// formatter state is shared between calls.
		SimpleDateFormat backendFormatter = new SimpleDateFormat("MM/yyyy");
		SimpleDateFormat localFormatter = new SimpleDateFormat("MM/yy");
		Date date = null;
		try {
			// SimpleDateFormat is lenient by default, so a month of 13 rolls over into January of
			// the next year instead of failing.
			date = backendFormatter.parse(expirationDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// A parse failure is only logged, so callers get null both for a missing date and for an
		// unparseable one.
		return date != null ? localFormatter.format(date) : null;
	}

	public boolean isCardExpirationDateValid() {

		if (expirationDate == null) {
			return true;
		}

		// Get the expiration date from the string
		SimpleDateFormat backendFormatter = new SimpleDateFormat("MM/yyyy");
		Date date = null;
		try {
			date = backendFormatter.parse(expirationDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unlike the formatted getter, an unparseable date here makes the card invalid.
			return false;
		}

		// Get the end of the credit card EXP MONTH by adding 1 month to the date and taking the first day of that month
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Parsing yields local midnight on the first day of the expiry month, and adding one month
		// moves to the first day of the next month. The card therefore stays valid through its
		// whole expiry month and becomes invalid at that boundary.
		calendar.add(Calendar.MONTH, 1);

		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			return false;
		} else {
			return true;
		}
	}

	// Implementation of Parcelable Interface

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The Parcel constructor reads these eight strings back in this exact order, so adding or
		// moving a field means changing both methods.
		dest.writeString(this.cardNumber);
		dest.writeString(this.cvc);
		dest.writeString(this.cardType);
		dest.writeString(this.maskedNumber);
		dest.writeString(this.last4Digits);
		dest.writeString(this.email);
		dest.writeString(this.expirationDate);
		dest.writeString(this.cardLabel);
	}

	@SuppressWarnings("WeakerAccess")
	protected PMProperties(Parcel in) {

		this.cardNumber = in.readString();
		this.cvc = in.readString();
		this.cardType = in.readString();
		this.maskedNumber = in.readString();
		this.last4Digits = in.readString();
		this.email = in.readString();
		this.expirationDate = in.readString();
		this.cardLabel = in.readString();
	}

	public static final Parcelable.Creator<PMProperties> CREATOR = new Parcelable.Creator<PMProperties>() {

		@Override
		public PMProperties createFromParcel(Parcel source) {
			return new PMProperties(source);
		}

		@Override
		public PMProperties[] newArray(int size) {
			return new PMProperties[size];
		}
	};

	public String getCardLabel() {
		return cardLabel;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCvc() {
		return cvc;
	}

	public String getEmail() {
		return email;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public String getMaskedNumber() {
		return maskedNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	public void setCvc(String cvc) {
		this.cvc = cvc;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setLast4Digits(String last4Digits) {
		this.last4Digits = last4Digits;
	}

	public void setMaskedNumber(String maskedNumber) {
		this.maskedNumber = maskedNumber;
	}
}
