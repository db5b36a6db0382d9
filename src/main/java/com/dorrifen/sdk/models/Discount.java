/*
 * Concrete discount over BaseDiscount's fields. It returns those fields through overrides, prefers
 * non-empty translated names and descriptions, picks out the primary tag, and carries the whole
 * field set through a Parcel. Enums travel as ordinals, with -1 for null. Dates travel as epoch
 * milliseconds, also with -1 for null. Because of this, the Parcel constructor depends on each
 * enum keeping its constant order. Any field added to writeToParcel must be read at the same
 * position in the Parcel constructor.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrifen.sdk.models.items.ReductionLevel;
import com.dorrifen.sdk.models.items.ReductionType;

import java.util.Date;

/**
 * A discount as the backend lists it; Coupon, Promotion and Reward add their own fields. The name
 * and description are the translated ones when a translation is present.
 */
public class Discount extends BaseDiscount implements Parcelable {

    public Discount() {
    }

    @Override
    public long getBrandId() {
        return brandId;
    }

    @Override
    public int getReductionPrice() {
        return reductionPrice;
    }

    @Override
    public ReductionType getReductionType() {
        return reductionType;
    }

    @Override
    public DiscountType getType() {
        return type;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        // Falls back to the untranslated name when there is no translation or its name is null or
        // empty; a translated name of "" returns name.
        if (translations != null && translations.getName() != null && !translations.getName().isEmpty()) {
            return translations.getName();
        }
        return name;
    }

    @Override
    public String getDescription() {
        // Same fallback rule as getName, applied to the description.
        if (translations != null && translations.getDescription() != null && !translations.getDescription().isEmpty()) {
            return translations.getDescription();
        }
        return description;
    }

    @Override
    public Images getImage() {
        return image;
    }

    @Override
    public Channel[] getChannels() {
        return channels;
    }

    /**
     * The tag marked primary, or null when the discount has none.
     */
    public DiscountTag getPrimaryDiscountTag() {
        // The backend sent no tags; an empty list also ends with null, after the loop finds
        // nothing.
        if (discountTags == null) {
            return null;
        }
        for (DiscountTag discountTag : discountTags) {
            // Null entries are skipped; if several tags are primary, the first one in list order
            // is returned.
            if (discountTag != null && discountTag.isPrimary()) {
                return discountTag;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field of the base discount; subclasses append their own after it, and the
     * constructor reads them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // The enum is stored as its ordinal, with -1 for null; the constructor maps it back
        // through values().
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.brandId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.translations, flags);
        // Dates are stored as epoch milliseconds, with -1 for null; the constructor turns -1 back
        // into null.
        dest.writeLong(this.dateFrom != null ? this.dateFrom.getTime() : -1);
        dest.writeLong(this.dateTo != null ? this.dateTo.getTime() : -1);
        // Written with writeValue because redemptionAvailability is a boxed Integer, so null can
        // pass through.
        dest.writeValue(this.redemptionAvailability);
        dest.writeString(this.trackingCode);
        // Both lists are read back with createTypedArrayList and the element type's CREATOR, in
        // this same order.
        dest.writeTypedList(this.discountConditions);
        dest.writeTypedList(this.discountTags);
        dest.writeByte(this.hasAutomaticFlowSupport ? (byte) 1 : (byte) 0);
        dest.writeLong(this.venueId);
        dest.writeInt(this.reductionPrice);
        dest.writeInt(this.reductionType == null ? -1 : this.reductionType.ordinal());
        dest.writeFloat(this.reductionPercentage);
        dest.writeInt(this.reductionAmount);
        dest.writeInt(this.reductionLevel == null ? -1 : this.reductionLevel.ordinal());
        // channels is an array, so it goes as a typed array and comes back through
        // Channel.CREATOR.
        dest.writeTypedArray(this.channels, flags);
        // The four flags each go as a byte, 1 for true, in the order the constructor reads them.
        dest.writeByte(this.showOnlyInOrderingFlow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPosIntegratedClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isKioskRedemptionClicked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCashRegisterClicked ? (byte) 1 : (byte) 0);
    }

    protected Discount(Parcel in) {
        this.id = in.readLong();
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes DiscountType.values(), so the ordinal written
        // must still name the same constant.
        this.type = tmpType == -1 ? null : DiscountType.values()[tmpType];
        this.brandId = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readParcelable(Images.class.getClassLoader());
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        long tmpDateFrom = in.readLong();
        // The -1 written for a null date becomes null again; any other value is epoch
        // milliseconds.
        this.dateFrom = tmpDateFrom == -1 ? null : new Date(tmpDateFrom);
        long tmpDateTo = in.readLong();
        this.dateTo = tmpDateTo == -1 ? null : new Date(tmpDateTo);
        // The cast matches the Integer that writeValue wrote; null comes back as null.
        this.redemptionAvailability = (Integer) in.readValue(Integer.class.getClassLoader());
        this.trackingCode = in.readString();
        this.discountConditions = in.createTypedArrayList(DiscountCondition.CREATOR);
        this.discountTags = in.createTypedArrayList(DiscountTag.CREATOR);
        this.hasAutomaticFlowSupport = in.readByte() != 0;
        this.venueId = in.readLong();
        this.reductionPrice = in.readInt();
        int tmpReductionType = in.readInt();
        // Same ordinal rule as type, applied to ReductionType.
        this.reductionType = tmpReductionType == -1 ? null : ReductionType.values()[tmpReductionType];
        this.reductionPercentage = in.readFloat();
        this.reductionAmount = in.readInt();
        int tmpReductionLevel = in.readInt();
        // Same ordinal rule, applied to ReductionLevel.
        this.reductionLevel = tmpReductionLevel == -1 ? null : ReductionLevel.values()[tmpReductionLevel];
        // Rebuilt with Channel.CREATOR, which is the counterpart of writeTypedArray.
        this.channels = in.createTypedArray(Channel.CREATOR);
        this.showOnlyInOrderingFlow = in.readByte() != 0;
        this.isPosIntegratedClicked = in.readByte() != 0;
        this.isKioskRedemptionClicked = in.readByte() != 0;
        this.isCashRegisterClicked = in.readByte() != 0;
    }

    /**
     * Rebuilds a plain Discount from the fields that this class's writeToParcel wrote.
     */
    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel source) {
            return new Discount(source);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };
}
