/*
 * Holds one price level of a menu item, as Gson parses it and as Parcels carry it between
 * components. getPrice prefers an order-type price over the base price, and getTranslatedName
 * prefers a non-empty translation. The two selection flags keep the backend's preselection apart
 * from a past order's choice. MainComboItem uses this price when it has no order-type price of its
 * own.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A size or variant of a menu item with its own price (in minor units) and calories.
 */
public class PriceLevel implements Parcelable {
    private long id;
    private String name;
    private Translation translations;
    private int price;
    @SerializedName("price_by_order_type")
    private Integer priceByOrderType;
    private Integer calories;
    @SerializedName("is_preselected")
    private boolean isSelected;
    /** Chosen in a past order; reordering copies it into isSelected. */
    @SerializedName("selected")
    private boolean previouslySelected;

    public PriceLevel() {
    }

    /**
     * Reads fields in writeToParcel's order, and readValue keeps a null priceByOrderType or
     * calories apart from 0.
     */
    protected PriceLevel(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.price = in.readInt();
        this.priceByOrderType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.calories = (Integer) in.readValue(Integer.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
        this.previouslySelected = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild a level from a Parcel, for example through MainComboItem's or
     * DiscountObject's parcelling.
     */
    public static final Creator<PriceLevel> CREATOR = new Creator<PriceLevel>() {
        @Override
        public PriceLevel createFromParcel(Parcel source) {
            return new PriceLevel(source);
        }

        @Override
        public PriceLevel[] newArray(int size) {
            return new PriceLevel[size];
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
        dest.writeInt(this.price);
        dest.writeValue(this.priceByOrderType);
        dest.writeValue(this.calories);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.previouslySelected ? (byte) 1 : (byte) 0);
    }

    public long getId() {
        return id;
    }

    /**
     * The price for the current order type when the backend sent one, else the base price.
     */
    public int getPrice() {
        // Example: a price of 350 with priceByOrderType 400 gives 400; with priceByOrderType null
        // it gives 350.
        return priceByOrderType != null ? priceByOrderType : price;
    }

    public Integer getPriceByOrderType() {
        return priceByOrderType;
    }

    public void setPriceByOrderType(Integer priceByOrderType) {
        // Setting null makes getPrice fall back to the base price.
        this.priceByOrderType = priceByOrderType;
    }

    /** The translated name when there is one, else the plain name. */
    public String getTranslatedName() {
        // A null or empty translation falls back to name, which may itself be null.
        if (translations != null && translations.getName() != null && !translations.getName().isEmpty()) {
            return translations.getName();
        }
        return name;
    }

    public Integer getCalories() {
        return calories;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isPreviouslySelected() {
        return previouslySelected;
    }
}
