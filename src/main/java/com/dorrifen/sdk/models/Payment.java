/*
 * Links a payment record to its ticket, its stored vault entry and its payment method type. Gson
 * maps the snake_case keys, and all four fields cross a Parcel in matching order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Payment implements Parcelable {

	private long				id;
	@SerializedName("ticket_id") private long 								ticketId;
	@SerializedName("stored_payment_method_vault") private StoredPaymentMethodVault	storedPaymentMethodVault;
	@SerializedName("payment_method_id") private PaymentMethod.Type 		paymentMethodId;

	// Implementation of Parcelable Interface

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeLong(this.id);
		dest.writeLong(this.ticketId);
		// writeParcelable records the nested object's class name, so reading it back needs a class
		// loader that can find that class.
		dest.writeParcelable(this.storedPaymentMethodVault, flags);
		// The enum is written as its ordinal, with -1 standing for null. The reader indexes
		// values() with that number, so PaymentMethod.Type must keep the same constant order on
		// both sides.
		dest.writeInt(this.paymentMethodId == null ? -1 : this.paymentMethodId.ordinal());
	}

	@SuppressWarnings("WeakerAccess")
	public Payment() { }

	@SuppressWarnings("WeakerAccess")
	protected Payment(Parcel in) {

		this.id = in.readLong();
		this.ticketId = in.readLong();
		this.storedPaymentMethodVault = in.readParcelable(StoredPaymentMethodVault.class.getClassLoader());
		int tmpPaymentType = in.readInt();
		this.paymentMethodId = tmpPaymentType == -1 ? null : PaymentMethod.Type.values()[tmpPaymentType];
	}

	public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {

		public Payment createFromParcel(Parcel source) {
			return new Payment(source);
		}

		public Payment[] newArray(int size) {
			return new Payment[size];
		}
	};

	public long getId() {
		return id;
	}

	public PaymentMethod.Type getPaymentMethodId() {
		return paymentMethodId;
	}

	public StoredPaymentMethodVault getStoredPaymentMethodVault() {
		return storedPaymentMethodVault;
	}

	public long getTicketId() {
		return ticketId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStoredPaymentMethodVault(StoredPaymentMethodVault storedPaymentMethodVault) {
		this.storedPaymentMethodVault = storedPaymentMethodVault;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}
}
