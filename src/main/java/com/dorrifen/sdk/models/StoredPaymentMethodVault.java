/*
 * Wraps a single Properties object so it can be passed between Android components as a Parcelable;
 * that nested object is the only data it writes.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StoredPaymentMethodVault implements Parcelable {

    private Properties properties;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the concrete class name along with the data, and the read side
        // uses Properties' class loader to resolve it. A null properties is written as a null
        // marker and reads back as null.
        dest.writeParcelable(this.properties, flags);
    }

    public StoredPaymentMethodVault() {
    }

    protected StoredPaymentMethodVault(Parcel in) {
        this.properties = in.readParcelable(Properties.class.getClassLoader());
    }

    public static final Creator<StoredPaymentMethodVault> CREATOR = new Creator<StoredPaymentMethodVault>() {
        @Override
        public StoredPaymentMethodVault createFromParcel(Parcel source) {
            return new StoredPaymentMethodVault(source);
        }

        @Override
        public StoredPaymentMethodVault[] newArray(int size) {
            return new StoredPaymentMethodVault[size];
        }
    };

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }
}
