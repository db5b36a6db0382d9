/*
 * Holds one modifier as Gson parses it and as Android Parcels carry it between components.
 * isSelected starts from the backend's preselection, and previouslySelected keeps a past order's
 * choice. getPrice prefers an order-type price over the base price. copyModifier clones the
 * modifier through a Parcel, so a refund can be flagged on the copy. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A modifier of a modifier group (an extra, a side, a sauce...), with its price in minor units.
 * On a receipt, modifierId names the ordered modifier that a refunded one refers to. State and
 * visibility are only sent when they differ from active and visible.
 */
public class Modifier implements Parcelable {
    private long id;
    @SerializedName("modifier_id")
    private long modifierId;
    @SerializedName("core_modifier_id")
    private long coreModifierId;
    private String name;
    private Translation translations;
    private int price;
    @SerializedName("price_by_order_type")
    private Integer priceByOrderType;
    private Integer calories;
    /**
     * Starts as an empty list, so a modifier built without allergens can still be iterated.
     */
    private List<Allergen> allergens = new ArrayList<>();
    private Images image;
    /**
     * ACTIVE is the default, and isDisabled compares against it.
     */
    private State state = State.ACTIVE;
    @SerializedName("is_visible")
    private boolean isVisible = true;
    @SerializedName("is_preselected")
    private boolean isSelected;
    /** Chosen in a past order; reordering copies it into isSelected. */
    @SerializedName("selected")
    private boolean previouslySelected;
    private boolean isRefunded;

    public Modifier() {
    }

    /**
     * Reads each field in the same order writeToParcel writes it.
     */
    protected Modifier(Parcel in) {
        this.id = in.readLong();
        this.modifierId = in.readLong();
        this.coreModifierId = in.readLong();
        this.name = in.readString();
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.price = in.readInt();
        // readValue keeps null apart from 0, and getPrice depends on that because only null falls
        // back on the base price.
        this.priceByOrderType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.calories = (Integer) in.readValue(Integer.class.getClassLoader());
        this.allergens = in.createTypedArrayList(Allergen.CREATOR);
        this.image = in.readParcelable(Images.class.getClassLoader());
        String tmpState = in.readString();
        // The state travels by its name through valueOf, so the writer and reader must share the
        // enum; a null name restores a null state.
        this.state = tmpState == null ? null : State.valueOf(tmpState);
        this.isVisible = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.previouslySelected = in.readByte() != 0;
        this.isRefunded = in.readByte() != 0;
    }

    public static final Creator<Modifier> CREATOR = new Creator<Modifier>() {
        @Override
        public Modifier createFromParcel(Parcel source) {
            return new Modifier(source);
        }

        @Override
        public Modifier[] newArray(int size) {
            return new Modifier[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.modifierId);
        dest.writeLong(this.coreModifierId);
        dest.writeString(this.name);
        dest.writeParcelable(this.translations, flags);
        dest.writeInt(this.price);
        dest.writeValue(this.priceByOrderType);
        dest.writeValue(this.calories);
        dest.writeTypedList(this.allergens);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.state == null ? null : this.state.name());
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.previouslySelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRefunded ? (byte) 1 : (byte) 0);
    }

    /**
     * A separate copy, so that marking it refunded leaves the original untouched.
     */
    public Modifier copyModifier() {
        // Writes into a pooled Parcel and rewinds to position 0 so the reader starts at the first
        // field; the nested translations, image and allergens are rebuilt as new objects too.
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return CREATOR.createFromParcel(parcel);
        } finally {
            // The Parcel is recycled in finally, so it goes back to the pool even when rebuilding
            // throws.
            parcel.recycle();
        }
    }

    public long getId() {
        return id;
    }

    public long getModifierId() {
        return modifierId;
    }

    public long getCoreModifierId() {
        return coreModifierId;
    }

    public String getName() {
        return name;
    }

    /** The translated name when there is one, else the plain name. */
    public String getTranslatedName() {
        // An empty translated name counts as missing, so "" falls back to name, which may itself
        // be null.
        if (translations != null && translations.getName() != null && !translations.getName().isEmpty()) {
            return translations.getName();
        }
        return name;
    }

    /**
     * The price for the current order type when the backend sent one, else the base price.
     */
    public int getPrice() {
        // Example: a price of 200 with priceByOrderType 0 gives 0, because only null falls back;
        // with priceByOrderType null the result is 200.
        return priceByOrderType != null ? priceByOrderType : price;
    }

    public Integer getPriceByOrderType() {
        return priceByOrderType;
    }

    public void setPriceByOrderType(Integer priceByOrderType) {
        // Setting null makes getPrice use the base price again.
        this.priceByOrderType = priceByOrderType;
    }

    public Integer getCalories() {
        return calories;
    }

    public List<Allergen> getAllergens() {
        return allergens;
    }

    public Images getImage() {
        return image;
    }

    public State getState() {
        return state;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public boolean isDisabled() {
        // Any state other than ACTIVE, null included, disables the modifier.
        return state != State.ACTIVE;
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

    public boolean isRefunded() {
        return isRefunded;
    }

    /**
     * Changes only this instance; calling it on a copyModifier result leaves the ordered
     * modifier's flag as it was.
     */
    public void setRefunded(boolean refunded) {
        isRefunded = refunded;
    }
}
