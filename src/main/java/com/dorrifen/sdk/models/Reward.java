/*
 * Discount that also costs points: it adds a point_cost field to the inherited Discount data and
 * is passed between Android components as a Parcelable. writeToParcel lets Discount write its own
 * part first, then appends pointCost followed by the inherited fields in a fixed order. The Parcel
 * constructor runs super(in) and reads back in exactly that order, so both sides must change
 * together.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.items.ReductionType;

public class Reward extends Discount {

    public Reward() {
    }

    @SerializedName(value = "point_cost")
    private int pointCost;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part goes first because the Parcel constructor starts with super(in),
        // which consumes it before pointCost is read.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.pointCost);
        dest.writeLong(this.id);
        // Enums are stored as their ordinal, with -1 for null, so reordering the DiscountType
        // constants changes what a written parcel decodes to.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.brandId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.trackingCode);
        dest.writeParcelable(this.image, flags);
        // writeValue keeps the null case of the boxed Integer, which writeInt could not represent.
        dest.writeValue(this.redemptionAvailability);
        dest.writeInt(this.reductionType == null ? -1 : this.reductionType.ordinal());
        dest.writeInt(this.reductionPrice);
        dest.writeFloat(this.reductionPercentage);
        // Paired with createTypedArray(Channel.CREATOR) on the read side.
        dest.writeTypedArray(this.channels, flags);
        dest.writeLong(this.venueId);
        // Each boolean is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.isCashRegisterClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isKioskRedemptionClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPosIntegratedClicked ? (byte) 1 : (byte) 0);
    }

    protected Reward(Parcel in) {
        super(in);

        this.pointCost = in.readInt();
        this.id = in.readLong();
        int tmpType = in.readInt();
        // Maps the stored ordinal back through values(): -1 gives null, and 2, for example, gives
        // the third DiscountType constant.
        this.type = tmpType == -1 ? null : DiscountType.values()[tmpType];
        this.brandId = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.trackingCode = in.readString();
        this.image = in.readParcelable(Images.class.getClassLoader());
        this.redemptionAvailability = (Integer) in.readValue(Integer.class.getClassLoader());
        int tmpReductionType = in.readInt();
        this.reductionType = tmpReductionType == -1 ? null : ReductionType.values()[tmpReductionType];
        this.reductionPrice = in.readInt();
        this.reductionPercentage = in.readFloat();
        this.channels = in.createTypedArray(Channel.CREATOR);
        this.venueId = in.readLong();
        // Any nonzero byte reads back as true.
        this.isCashRegisterClicked = in.readByte() != 0;
        this.isKioskRedemptionClicked = in.readByte() != 0;
        this.isPosIntegratedClicked = in.readByte() != 0;
    }

    public static final Creator<Reward> CREATOR = new Creator<Reward>() {
        @Override
        public Reward createFromParcel(Parcel source) {
            return new Reward(source);
        }

        @Override
        public Reward[] newArray(int size) {
            return new Reward[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * These overrides return the Discount values unchanged, one per getter below.
     */
    public long getId() {
        return super.getId();
    }

    public DiscountType getType() {
        return super.getType();
    }

    public long getBrandId() {
        return super.getBrandId();
    }

    public String getName() {
        return super.getName();
    }

    public String getDescription() {
        return super.getDescription();
    }

    public Images getImage() {
        return super.getImage();
    }

    public ReductionType getReductionType() {
        return super.getReductionType();
    }

    public int getReductionPrice() {
        return super.getReductionPrice();
    }

    public Channel[] getChannels() {
        return super.getChannels();
    }

    public int getPointCost() {
        return pointCost;
    }

    public void setPointCost(int pointCost) {
        this.pointCost = pointCost;
    }
}
