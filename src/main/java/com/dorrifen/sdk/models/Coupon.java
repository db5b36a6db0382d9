/*
 * Extends Discount with a maximum redemption count and a registered-only flag. The overriding
 * getters and setters only forward to Discount. Parcelling first lets Discount write its own data,
 * then appends the reduction amount and percentage, the two Coupon fields, and the inherited id,
 * type, brand, texts, image, reduction type and price, channels, venue and three click flags. The
 * Parcel constructor reads in exactly that order, so the inherited fields end up holding the
 * values appended here.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.items.ReductionType;

public class Coupon extends Discount {
    @SerializedName("max_redemption_count")
    private int maxRedemptionCount;
    @SerializedName("is_registered_only")
    private boolean isRegisteredOnly;

    /**
     * Like the other overrides up to setReductionPrice, this returns the Discount value unchanged
     * and adds no behaviour.
     */
    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public DiscountType getType() {
        return super.getType();
    }

    @Override
    public long getBrandId() {
        return super.getBrandId();
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public Images getImage() {
        return super.getImage();
    }

    @Override
    public Channel[] getChannels() {
        return super.getChannels();
    }

    @Override
    public ReductionType getReductionType() {
        return super.getReductionType();
    }

    @Override
    public void setReductionType(ReductionType reductionType) {
        super.setReductionType(reductionType);
    }

    @Override
    public int getReductionPrice() {
        return super.getReductionPrice();
    }

    @Override
    public void setReductionPrice(int reductionPrice) {
        super.setReductionPrice(reductionPrice);
    }

    /**
     * Gson and direct callers use this; the Coupon fields start at zero and false.
     */
    public Coupon() {

    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Discount's block comes first; the Parcel constructor calls super(in) first so that
        // exactly this block is consumed before the rest is read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.reductionAmount);
        dest.writeFloat(this.reductionPercentage);
        dest.writeInt(this.maxRedemptionCount);
        dest.writeByte(this.isRegisteredOnly ? (byte) 1 : (byte) 0);

        dest.writeLong(this.id);
        // -1 encodes a null type; otherwise the ordinal is resolved through DiscountType.values()
        // when read.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.brandId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.trackingCode);
        dest.writeParcelable(this.image, flags);
        // The same -1-for-null scheme as for the type, written with the test reversed; both write
        // -1 only when the value is null.
        dest.writeInt(this.reductionType != null ? reductionType.ordinal() : -1);
        dest.writeInt(this.reductionPrice);
        // Pairs with createTypedArray(Channel.CREATOR); elements are written without their class
        // names, so each entry is rebuilt as a plain Channel.
        dest.writeTypedArray(this.channels, flags);
        dest.writeLong(venueId);
        // Three booleans, each one byte in a fixed order: cash register, kiosk redemption, POS
        // integrated.
        dest.writeByte(this.isCashRegisterClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isKioskRedemptionClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPosIntegratedClicked ? (byte) 1 : (byte) 0);
    }

    protected Coupon(Parcel in) {
        // Must come first and read exactly what Discount.writeToParcel wrote, or every Coupon read
        // below starts at the wrong offset.
        super(in);
        this.reductionAmount = in.readInt();
        this.reductionPercentage = in.readFloat();
        this.maxRedemptionCount = in.readInt();
        this.isRegisteredOnly = in.readByte() != 0;

        this.id = in.readLong();
        int tmpType = in.readInt();
        // tmpType must be a valid index into DiscountType.values(); an ordinal from a different
        // constant order picks the wrong type or throws ArrayIndexOutOfBoundsException.
        this.type = tmpType == -1 ? null : DiscountType.values()[tmpType];
        this.brandId = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.trackingCode = in.readString();
        this.image = in.readParcelable(Images.class.getClassLoader());
        int tmpReductionType = in.readInt();
        this.reductionType = tmpReductionType != -1 ? ReductionType.values()[tmpReductionType] : null;
        this.reductionPrice = in.readInt();
        this.channels = in.createTypedArray(Channel.CREATOR);
        this.venueId = in.readLong();
        this.isCashRegisterClicked = in.readByte() != 0;
        this.isKioskRedemptionClicked = in.readByte() != 0;
        this.isPosIntegratedClicked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Zero: neither this class nor its parent block places file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getMaxRedemptionCount() {
        return maxRedemptionCount;
    }

    public boolean isRegisteredOnly() {
        return isRegisteredOnly;
    }

    public void setMaxRedemptionCount(int maxRedemptionCount) {
        this.maxRedemptionCount = maxRedemptionCount;
    }

    public void setRegisteredOnly(boolean registeredOnly) {
        isRegisteredOnly = registeredOnly;
    }
}
