package com.dorrifen.sdk.modules.modulesmodels.comresponses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Carries a discount redemption result and lets it cross Android component boundaries as a
 * Parcelable. The getters read from BaseResponse's data payload, not from this object's own
 * fields, so an instance needs data set. The parcel constructor builds such a payload from what it
 * reads. writeToParcel writes data's fields when data exists and this object's own fields
 * otherwise. Parcel order is redemption code, then message, then expiry in milliseconds, with -1
 * standing for a null date.
 */
public class DiscountRedeemResponse extends BaseResponse<DiscountRedeemResponse> implements Parcelable {

    @SerializedName("redemption_code")
    private String redemptionCode;

    private String message;

    @SerializedName("expiring_at")
    private Date expiringAt;

    /**
     * Throws NullPointerException when data is null. setRedemptionCode writes this object's own
     * field, which this getter does not read.
     */
    public String getRedemptionCode() {
        //noinspection ConstantConditions
        return data.redemptionCode;
    }

    public String getMessage() {
        //noinspection ConstantConditions
        return data.message;
    }

    public Date getExpiringAt() {
        //noinspection ConstantConditions
        return data.expiringAt;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public DiscountRedeemResponse() {
    }

    /**
     * Reads in the exact order writeToParcel wrote, then copies the values into a fresh payload
     * and sets it as data so the getters find them.
     */
    protected DiscountRedeemResponse(Parcel in) {
        this.redemptionCode = in.readString();
        this.message = in.readString();
        long tmpExpiringAt = in.readLong();
        this.expiringAt = tmpExpiringAt == -1 ? null : new Date(tmpExpiringAt);
        DiscountRedeemResponse payload = new DiscountRedeemResponse();
        payload.redemptionCode = this.redemptionCode;
        payload.message = this.message;
        payload.expiringAt = this.expiringAt;
        this.data = payload;
    }

    public static final Parcelable.Creator<DiscountRedeemResponse> CREATOR = new Parcelable.Creator<DiscountRedeemResponse>() {
        @Override
        public DiscountRedeemResponse createFromParcel(Parcel source) {
            return new DiscountRedeemResponse(source);
        }

        @Override
        public DiscountRedeemResponse[] newArray(int size) {
            return new DiscountRedeemResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        DiscountRedeemResponse src = data != null ? data : this;
        dest.writeString(src.redemptionCode);
        dest.writeString(src.message);
        dest.writeLong(src.expiringAt != null ? src.expiringAt.getTime() : -1);
    }

    /**
     * Reads the same three values in the same order into this object's own fields, but leaves data
     * as it was.
     */
    public void readFromParcel(Parcel source) {
        this.redemptionCode = source.readString();
        this.message = source.readString();
        long tmpExpiringAt = source.readLong();
        this.expiringAt = tmpExpiringAt == -1 ? null : new Date(tmpExpiringAt);
    }
}
