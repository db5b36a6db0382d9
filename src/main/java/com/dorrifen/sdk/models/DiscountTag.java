/*
 * Models a discount tag with an id, a fallback name, optional translations, a display position and
 * visible and primary flags. getName prefers a non-empty translated name, and equality and hashing
 * go by id alone. The tag can be parcelled or Java-serialized. The Parcel constructor and
 * readFromParcel both read six fields in the order writeToParcel writes them.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountTag implements Parcelable, Serializable {
    private int id;
    private String name;
    @SerializedName("is_visible")
    private boolean isVisible;
    private Translation translations;
    private int position;
    @SerializedName("is_primary")
    private boolean isPrimary;

    public DiscountTag(int id, String name, boolean isVisible, Translation translations, int position) {
        this.id = id;
        this.name = name;
        this.isVisible = isVisible;
        this.translations = translations;
        this.position = position;
    }

    /**
     * Returns the translated name when translations exist and their name is non-null and not
     * empty; otherwise returns the plain name, which may itself be null. For example, a translated
     * name of "" falls back to name.
     */
    public String getName() {
        if (translations != null && translations.getName() != null && !translations.getName().isEmpty()) {
            return translations.getName();
        } else {
            return name;
        }
    }


    /**
     * Two tags are equal when their ids match, whatever their names, flags or positions; any
     * object that is not a DiscountTag, null included, is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DiscountTag) {
            return ((DiscountTag) obj).id == id;
        }
        return false;
    }

    /**
     * Uses the id itself, which matches equals, so tags with the same id land in the same hash
     * bucket and a HashSet keeps only one of them.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeByte(this.isVisible ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.translations, flags);
        dest.writeInt(this.position);
        dest.writeByte(this.isPrimary ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of this existing tag from the parcel, in the same order as the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.name = source.readString();
        this.isVisible = source.readByte() != 0;
        this.translations = source.readParcelable(Translation.class.getClassLoader());
        this.position = source.readInt();
        this.isPrimary = source.readByte() != 0;
    }

    protected DiscountTag(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.isVisible = in.readByte() != 0;
        this.translations = in.readParcelable(Translation.class.getClassLoader());
        this.position = in.readInt();
        this.isPrimary = in.readByte() != 0;
    }

    public static final Parcelable.Creator<DiscountTag> CREATOR = new Parcelable.Creator<DiscountTag>() {
        @Override
        public DiscountTag createFromParcel(Parcel source) {
            return new DiscountTag(source);
        }

        @Override
        public DiscountTag[] newArray(int size) {
            return new DiscountTag[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public Translation getTranslations() {
        return translations;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTranslations(Translation translations) {
        this.translations = translations;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
