/*
 * Holds a redemption code, a has-barcode flag and a barcode format. Gson parses it from JSON, and
 * it parcels in the order code, flag, format ordinal. Channel reads hasBarcode and getBarcodeType
 * from here to decide what to show.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChannelProperties implements Parcelable {
    @SerializedName("redemption_code")
    private String redemptionCode;
    @SerializedName("has_barcode")
    private boolean hasBarcode;
    @SerializedName("barcode_type")
    private BarcodeType barcodeType;

    public ChannelProperties() {
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    public String getRedemptionCode() {
        return redemptionCode;
    }

    public boolean hasBarcode() {
        return hasBarcode;
    }

    public void setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setHasBarcode(boolean hasBarcode) {
        this.hasBarcode = hasBarcode;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.redemptionCode);
        // The flag is written as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasBarcode ? (byte) 1 : (byte) 0);
        // -1 marks a null barcodeType; otherwise QRcodeType writes 0 and PDFType writes 1, and the
        // constructor decodes these by indexing values().
        dest.writeInt(this.barcodeType == null ? -1 : this.barcodeType.ordinal());
    }

    protected ChannelProperties(Parcel in) {
        this.redemptionCode = in.readString();
        this.hasBarcode = in.readByte() != 0;
        int tmpBarcodeType = in.readInt();
        this.barcodeType = tmpBarcodeType == -1 ? null : BarcodeType.values()[tmpBarcodeType];
    }

    public static final Parcelable.Creator<ChannelProperties> CREATOR = new Parcelable.Creator<ChannelProperties>() {
        @Override
        public ChannelProperties createFromParcel(Parcel source) {
            return new ChannelProperties(source);
        }

        @Override
        public ChannelProperties[] newArray(int size) {
            return new ChannelProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Gson maps the JSON strings "qr" and "pdf417" to these constants and gives null for any other
     * string; adding or reordering constants shifts the ordinals used in parcelling.
     */
    public enum BarcodeType {
        @SerializedName("qr")
        QRcodeType,
        @SerializedName("pdf417")
        PDFType
    }
}
