/*
 * Extends Discount with registration, expiry, creation time and issuance fields, filled from JSON
 * and carried through a Parcel. Parcelling appends these fields after whatever Discount writes,
 * then the inherited isPosIntegratedClicked flag and finally isRegisteredOnly.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Promotion extends Discount {

    @SerializedName("is_registered_only")
    private boolean isRegisteredOnly;
    /**
     * Has no SerializedName, so Gson maps it from the JSON key expireDate as spelled.
     */
    private Date expireDate;
    @SerializedName("created_at")
    private Date createdAt;

    /**
     * Null if the JSON omits it; the Parcel constructor always gives a list, created empty before
     * readList fills it.
     */
    @SerializedName("issuances")
    private List<IssuePromotion> issuances;

    public Promotion() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, after the super fields.
     * isRegisteredOnly is parcelled last, after isPosIntegratedClicked.
     */
    protected Promotion(Parcel in) {
        super(in);
        expireDate = (Date) in.readSerializable();
        createdAt = (Date) in.readSerializable();
        issuances = new ArrayList<>();
        in.readList(issuances, IssuePromotion.class.getClassLoader());
        isPosIntegratedClicked = in.readByte() != 0;
        isRegisteredOnly = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first, matching super(in) on read; Dates go through
        // writeSerializable, which also carries null.
        super.writeToParcel(dest, flags);
        dest.writeSerializable(this.expireDate);
        dest.writeSerializable(this.createdAt);
        dest.writeList(this.issuances);
        dest.writeByte(isPosIntegratedClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(isRegisteredOnly ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<Promotion> CREATOR =
            new Parcelable.Creator<Promotion>() {
                @Override
                public Promotion createFromParcel(Parcel source) {
                    return new Promotion(source);
                }

                @Override
                public Promotion[] newArray(int size) {
                    return new Promotion[size];
                }
            };

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getExpireDate() {
        return expireDate;
    }

    public List<IssuePromotion> getIssuances() {
        return issuances;
    }

    /**
     * No setter exists; this value comes only from JSON or a Parcel.
     */
    public boolean isRegisteredOnly() {
        return isRegisteredOnly;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setExpireDate(Date expireDate) {
        this.expireDate = expireDate;
    }

    public void setIssuances(List<IssuePromotion> issuances) {
        this.issuances = issuances;
    }
}
