/*
 * Discount group model that Gson fills and that Android passes between components as a Parcelable.
 * It checks the customer's picks among its discount objects. items starts as an empty list, so
 * both checks can loop right after construction. Both checks ask each DiscountObject whether it is
 * checked: one looks for any selection, the other confirms that every selection is complete. The
 * Parcel constructor reads id, name, translations, type and items in the order writeToParcel
 * writes them, and an ordinal of -1 stands for a null type.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of a discount from which the customer picks menu items or combo meals (the discount
 * objects).
 */
public class DiscountGroup implements Parcelable {
    private long id;
    private String name;
    private Translation translations;
    @SerializedName("type_id")
    private DiscountGroupType type;
    /**
     * A JSON without discount_objects keeps this empty list, because Gson builds the group with
     * the no-argument constructor.
     */
    @SerializedName("discount_objects")
    private List<DiscountObject> items = new ArrayList<>();

    public DiscountGroup() {
    }

    protected DiscountGroup(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        int tmpType = in.readInt();
        // -1 restores null; any other value indexes DiscountGroupType.values().
        this.type = tmpType == -1 ? null : DiscountGroupType.values()[tmpType];
        this.items = in.createTypedArrayList(DiscountObject.CREATOR);
    }

    public static final Creator<DiscountGroup> CREATOR = new Creator<DiscountGroup>() {
        @Override
        public DiscountGroup createFromParcel(Parcel source) {
            return new DiscountGroup(source);
        }

        @Override
        public DiscountGroup[] newArray(int size) {
            return new DiscountGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeParcelable(this.translations, flags);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeTypedList(this.items);
    }

    public long getId() {
        return id;
    }

    public DiscountGroupType getType() {
        return type;
    }

    public List<DiscountObject> getItems() {
        return items;
    }

    /**
     * False for an empty group; true as soon as one object is checked.
     */
    public boolean isAtLeastOneItemSelectedInGroup() {
        for (DiscountObject item : items) {
            if (item.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every checked object has its mandatory choices (modifiers, combo sides) made. Unchecked
     * objects are not looked at.
     */
    public boolean areMandatoryItemsSelected() {
        // An empty group, or one with nothing checked, passes; combine this with
        // isAtLeastOneItemSelectedInGroup to also require a pick.
        for (DiscountObject item : items) {
            if (item.isChecked() && !item.areMandatoryItemsSelected()) {
                return false;
            }
        }
        return true;
    }
}
