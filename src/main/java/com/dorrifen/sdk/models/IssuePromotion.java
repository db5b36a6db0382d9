/*
 * Carries a promotion's expiry and creation dates, read from the expire_at and created_at JSON
 * keys, and passes them through a Parcel as epoch milliseconds. writeToParcel, the Parcel
 * constructor and readFromParcel all use the order expireAt then createAt, with -1 marking a null
 * date.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class IssuePromotion implements Parcelable {

    @SerializedName("expire_at")
    private Date expireAt;

    @SerializedName("created_at")
    private Date createAt;

    public Date getCreateAt() {
        return createAt;
    }

    public Date getExpireAt() {
        return expireAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public void setExpireAt(Date expireAt) {
        this.expireAt = expireAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1. A Date whose getTime is 1000 is written as 1000 and read
        // back as new Date(1000).
        dest.writeLong(this.expireAt != null ? this.expireAt.getTime() : -1);
        dest.writeLong(this.createAt != null ? this.createAt.getTime() : -1);
    }

    public IssuePromotion() {
    }

    protected IssuePromotion(Parcel in) {
        long tmpExpireAt = in.readLong();
        this.expireAt = tmpExpireAt == -1 ? null : new Date(tmpExpireAt);
        long tmpCreateAt = in.readLong();
        this.createAt = tmpCreateAt == -1 ? null : new Date(tmpCreateAt);
    }

    public static final Creator<IssuePromotion> CREATOR = new Creator<IssuePromotion>() {
        public IssuePromotion createFromParcel(Parcel source) {
            return new IssuePromotion(source);
        }

        public IssuePromotion[] newArray(int size) {
            return new IssuePromotion[size];
        }
    };

    /**
     * Refills this existing instance rather than building a new one, reading exactly as the
     * constructor does.
     */
    public void readFromParcel(Parcel source) {
        long tmpExpireAt = source.readLong();
        this.expireAt = tmpExpireAt == -1 ? null : new Date(tmpExpireAt);
        long tmpCreateAt = source.readLong();
        this.createAt = tmpCreateAt == -1 ? null : new Date(tmpCreateAt);
    }
}
