/*
 * Holds a brand's manually defined location, with coordinates, a display position, timestamps and
 * an optional Translation, as Gson decodes it and as it passes between Android components as a
 * Parcelable. Gson uses the snake_case keys given in SerializedName, while CREATOR rebuilds
 * instances through the protected Parcel constructor. getName lets a translated name override the
 * raw one.
 */
package com.dorrifen.sdk.modules.modulesmodels.locationmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.Translation;

public class ManualLocation implements Parcelable {

    public static final Creator<ManualLocation> CREATOR =
            new Creator<ManualLocation>() {
                @Override
                public ManualLocation createFromParcel(Parcel in) {
                    return new ManualLocation(in);
                }

                @Override
                public ManualLocation[] newArray(int size) {
                    return new ManualLocation[size];
                }
            };

    private int id;

    @SerializedName("brand_id")
    private int brandId;

    private String name;
    private double latitude;
    private double longitude;
    private int position;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("updated_at")
    private String updatedAt;

    private Translation translations;

    /**
     * Leaves every field at its default so that Gson or the setters can fill it.
     */
    public ManualLocation() {
    }

    /**
     * @param in parcel to read from.
     */
    protected ManualLocation(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them. A new field must go at the
        // same position on both sides, or later values are read into the wrong fields.
        id = in.readInt();
        brandId = in.readInt();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        position = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // Translation must itself be Parcelable. Its class loader is passed so the nested object
        // can be recreated, and a null written by writeToParcel comes back as null.
        translations = in.readParcelable(Translation.class.getClassLoader());
    }
    /**
     * @return the name of the location.
     */
    public String getName() {
        // Falls back to the untranslated name when translations is null or its name is null or
        // empty; for example, with translations set but its name null, the raw name is returned.
        if (translations != null && translations.getName() != null && !translations.getName().isEmpty()) {
            return translations.getName();
        }
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(brandId);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(position);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeParcelable(translations, flags);
    }

    public int getBrandId() {
        return brandId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getPosition() {
        return position;
    }

    public Translation getTranslations() {
        return translations;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
