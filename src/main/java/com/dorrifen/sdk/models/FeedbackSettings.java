/*
 * Holds a brand's feedback settings: whether general and order feedback are allowed, plus an order
 * feedback frequency and buffer, read from JSON through Gson key names. The object passes between
 * Android components as a Parcelable, and the Parcel constructor reads the six fields in exactly
 * the order writeToParcel writes them.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FeedbackSettings implements Parcelable {
    private int id;
    @SerializedName("brand_id")
    private int brandId;
    @SerializedName("allows_general_feedback")
    private boolean allowsGeneralFeedback;
    @SerializedName("allows_order_feedback")
    private boolean allowsOrderFeedback;
    /**
     * Frequency and buffer are plain ints with no unit or range enforced here; they travel as
     * given.
     */
    @SerializedName("order_feedback_frequency")
    private int orderFeedbackFrequency;
    @SerializedName("order_feedback_buffer")
    private int orderFeedbackBuffer;

    public FeedbackSettings() {
    }


    /**
     * Reads two ints, two boolean bytes and then two more ints; any change to this sequence must
     * be made in writeToParcel too, or values land in the wrong fields.
     */
    protected FeedbackSettings(Parcel in) {
        id = in.readInt();
        brandId = in.readInt();
        allowsGeneralFeedback = in.readByte() != 0;
        allowsOrderFeedback = in.readByte() != 0;
        orderFeedbackFrequency = in.readInt();
        orderFeedbackBuffer = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(brandId);
        // Each boolean takes one byte, 1 for true and 0 for false, and is read back as true for
        // any non-zero byte.
        dest.writeByte((byte) (allowsGeneralFeedback ? 1 : 0));
        dest.writeByte((byte) (allowsOrderFeedback ? 1 : 0));
        dest.writeInt(orderFeedbackFrequency);
        dest.writeInt(orderFeedbackBuffer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses createFromParcel to rebuild a settings object and newArray to allocate
     * typed arrays.
     */
    public static final Creator<FeedbackSettings> CREATOR = new Creator<FeedbackSettings>() {
        @Override
        public FeedbackSettings createFromParcel(Parcel in) {
            return new FeedbackSettings(in);
        }

        @Override
        public FeedbackSettings[] newArray(int size) {
            return new FeedbackSettings[size];
        }
    };

    public int getBrandId() {
        return brandId;
    }

    public int getId() {
        return id;
    }

    public int getOrderFeedbackFrequency() {
        return orderFeedbackFrequency;
    }

    public boolean isAllowsGeneralFeedback() {
        return allowsGeneralFeedback;
    }

    public boolean isAllowsOrderFeedback() {
        return allowsOrderFeedback;
    }

    public int getOrderFeedbackBuffer() {
        return orderFeedbackBuffer;
    }

    public void setAllowsGeneralFeedback(boolean allowsGeneralFeedback) {
        this.allowsGeneralFeedback = allowsGeneralFeedback;
    }

    public void setAllowsOrderFeedback(boolean allowsOrderFeedback) {
        this.allowsOrderFeedback = allowsOrderFeedback;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderFeedbackBuffer(int orderFeedbackBuffer) {
        this.orderFeedbackBuffer = orderFeedbackBuffer;
    }

    public void setOrderFeedbackFrequency(int orderFeedbackFrequency) {
        this.orderFeedbackFrequency = orderFeedbackFrequency;
    }
}
