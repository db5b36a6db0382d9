/*
 * Holds the translated texts of one entity, filled by Gson from JSON and carried between
 * components as a Parcelable. Several entity types share it, and each reads only the getters it
 * needs; Subcategory, Item and MenuComboMeal use name, description and introduction.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Texts of an entity in the language of the request. Each getter may be null or empty, and the
 * callers then fall back to the untranslated text.
 */
public class Translation implements Parcelable {
    private String name;
    private String description;
    private String introduction;
    /**
     * Mapped from welcome_message; custom_name below likewise uses its snake_case key.
     */
    @SerializedName("welcome_message")
    private String welcomeMessage;
    @SerializedName("custom_name")
    private String customName;

    public Translation() {
    }

    /**
     * Reads the five strings in the order writeToParcel writes them; a null that was written comes
     * back as null.
     */
    protected Translation(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.introduction = in.readString();
        this.welcomeMessage = in.readString();
        this.customName = in.readString();
    }

    public static final Creator<Translation> CREATOR = new Creator<Translation>() {
        @Override
        public Translation createFromParcel(Parcel source) {
            return new Translation(source);
        }

        @Override
        public Translation[] newArray(int size) {
            return new Translation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.introduction);
        dest.writeString(this.welcomeMessage);
        dest.writeString(this.customName);
    }

    /**
     * The callers skip it with takeIf { it.isNotEmpty() }, so an empty string counts the same as
     * null.
     */
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public String getCustomName() {
        return customName;
    }
}
