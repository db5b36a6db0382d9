/*
 * Groups a name and a welcome message with a list of Venue objects, filled by Gson or by setters.
 * It is passed through a Parcel by writing the three fields in a fixed order. The protected
 * constructor reads them back in that same order, and CREATOR calls it.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VenueGroup implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("welcome_message")
    private String welcomeMessage;

    @SerializedName("venues")
    private ArrayList<Venue> venues;

    //region NaturalMethods
    public VenueGroup() {

    }
    //endregion

    //region setters
    public void setName(String name) {
        this.name = name;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public void setVenues(ArrayList<Venue> venues) {
        // Stores the caller's list itself, so later changes to that list show up in this group.
        this.venues = venues;
    }
    //endregion

    //region getters
    public String getName() {
        return name;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public ArrayList<Venue> getVenues() {
        // Returns the stored list, not a copy.
        return venues;
    }
    //endregion

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.welcomeMessage);
        // Each Venue is written by its own writeToParcel. A null list is written as -1, and
        // createTypedArrayList then restores it as null.
        dest.writeTypedList(this.venues);
    }

    protected VenueGroup(Parcel in) {
        this.name = in.readString();
        this.welcomeMessage = in.readString();
        this.venues = in.createTypedArrayList(Venue.CREATOR);
    }

    public static final Parcelable.Creator<VenueGroup> CREATOR = new Parcelable.Creator<VenueGroup>() {
        @Override
        public VenueGroup createFromParcel(Parcel source) {
            return new VenueGroup(source);
        }

        @Override
        public VenueGroup[] newArray(int size) {
            return new VenueGroup[size];
        }
    };
    //endregion
}
