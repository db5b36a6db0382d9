/*
 * Parcelable allergen with an id and a name, so it can travel in intents and bundles; only the
 * name is exposed.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An allergen of a menu item or modifier; the name is already in the language of the request.
 */
public class Allergen implements Parcelable {
    private long id;
    private String name;

    public Allergen() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them (id, then name); the two methods
     * must change together.
     */
    protected Allergen(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    public static final Creator<Allergen> CREATOR = new Creator<Allergen>() {
        @Override
        public Allergen createFromParcel(Parcel source) {
            return new Allergen(source);
        }

        @Override
        public Allergen[] newArray(int size) {
            return new Allergen[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because the allergen holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    public String getName() {
        return name;
    }
}
