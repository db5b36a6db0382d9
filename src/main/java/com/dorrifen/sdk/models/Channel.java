/*
 * Describes a channel by id, type and nested properties, built by Gson from JSON and passed
 * between components as a Parcelable in the order id, type ordinal, properties. showBarcode and
 * barcodeTypeToShow delegate to ChannelProperties, so channelProperties must be set before either
 * is called.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Channel implements Parcelable {
    private int id;
    @SerializedName("type_id")
    private ChannelType type;
    @SerializedName("properties")
    private ChannelProperties channelProperties;

    public Channel() {
    }

    /**
     * Returns the properties' hasBarcode flag unchanged; the if adds no further condition.
     */
    public boolean showBarcode() {
        if (getChannelProperties().hasBarcode()) {
            return true;
        }
        return false;
    }

    public ChannelProperties.BarcodeType barcodeTypeToShow() {
        return getChannelProperties().getBarcodeType();
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.id);
        // The enum crosses as its ordinal, with -1 for null; the reader maps it back through
        // values()[ordinal], which gives the same constant only when both sides declare the
        // constants in the same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.channelProperties, flags);
    }

    protected Channel(Parcel in) {
        this.id = in.readInt();
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : ChannelType.values()[tmpType];
        this.channelProperties = in.readParcelable(ChannelProperties.class.getClassLoader());
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ChannelProperties getChannelProperties() {
        return channelProperties;
    }

    public int getId() {
        return id;
    }

    public ChannelType getType() {
        return type;
    }

    public void setChannelProperties(ChannelProperties channelProperties) {
        this.channelProperties = channelProperties;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }
}
