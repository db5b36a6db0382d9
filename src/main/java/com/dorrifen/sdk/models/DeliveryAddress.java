/*
 * Mutable delivery-address model that Gson fills, setters edit and Android passes between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the sixteen fields
 * in the same order. The two booleans travel as single bytes. The nullable coordinates travel as
 * boxed values, so a missing pin is still missing after the round trip. equals and hashCode use
 * the same six fields, so changing one of them through a setter changes the hash; an address held
 * in a HashSet or used as a HashMap key must not be changed that way while it is stored.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A delivery address: street parts as the customer entered or confirmed them, coordinates, and the
 * one-line formatted address. isNumberFirst tells whether the street number is written before the
 * street name; isCustom that the customer placed the pin by hand. Saved addresses carry the id
 * the backend gave them.
 */
public class DeliveryAddress implements Parcelable {
    private String id;
    @SerializedName("is_number_first")
    private boolean isNumberFirst;
    @SerializedName("street_name")
    private String streetName;
    @SerializedName("street_number")
    private String streetNumber;
    @SerializedName("apartment_number")
    private String apartmentNumber;
    private String notes;
    /**
     * Boxed so that an address without coordinates keeps null rather than 0.0, which would be a
     * real point.
     */
    private Double latitude;
    private Double longitude;
    private String postcode;
    private String locality;
    private String place;
    private String district;
    private String region;
    private String country;
    @SerializedName("formatted_address")
    private String formattedAddress;
    @SerializedName("is_custom")
    private boolean isCustom;

    public DeliveryAddress() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a read out of step would hand
     * every later field the wrong bytes.
     */
    protected DeliveryAddress(Parcel in) {
        this.id = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.isNumberFirst = in.readByte() != 0;
        this.streetName = in.readString();
        this.streetNumber = in.readString();
        this.apartmentNumber = in.readString();
        this.notes = in.readString();
        // readValue gives back null when writeValue was given null, so a missing coordinate stays
        // missing.
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.postcode = in.readString();
        this.locality = in.readString();
        this.place = in.readString();
        this.district = in.readString();
        this.region = in.readString();
        this.country = in.readString();
        this.formattedAddress = in.readString();
        // Last read, matching the final byte writeToParcel writes.
        this.isCustom = in.readByte() != 0;
    }

    public static final Creator<DeliveryAddress> CREATOR = new Creator<DeliveryAddress>() {
        @Override
        public DeliveryAddress createFromParcel(Parcel source) {
            return new DeliveryAddress(source);
        }

        @Override
        public DeliveryAddress[] newArray(int size) {
            return new DeliveryAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // A boolean goes as one byte, 1 for true and 0 for false, which the constructor turns back
        // with != 0.
        dest.writeByte(this.isNumberFirst ? (byte) 1 : (byte) 0);
        dest.writeString(this.streetName);
        dest.writeString(this.streetNumber);
        dest.writeString(this.apartmentNumber);
        dest.writeString(this.notes);
        // writeValue records the value's type along with it, which is what lets a null Double come
        // back as null.
        dest.writeValue(this.latitude);
        dest.writeValue(this.longitude);
        dest.writeString(this.postcode);
        dest.writeString(this.locality);
        dest.writeString(this.place);
        dest.writeString(this.district);
        dest.writeString(this.region);
        dest.writeString(this.country);
        dest.writeString(this.formattedAddress);
        dest.writeByte(this.isCustom ? (byte) 1 : (byte) 0);
    }

    /**
     * The same place: equal street, number, apartment, formatted address and coordinates. The id and
     * notes are left out, so a local address equals the copy the backend stored.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut; the field comparison below is skipped when both references are the
        // same object.
        if (this == o) return true;
        // instanceof also rejects null, so equals(null) is false.
        if (!(o instanceof DeliveryAddress)) return false;
        DeliveryAddress that = (DeliveryAddress) o;
        // Objects.equals treats two nulls as equal, and Double.equals needs exact values: 52.52
        // and 52.5200001 make two different addresses.
        return Objects.equals(streetName, that.streetName) && Objects.equals(streetNumber, that.streetNumber)
                && Objects.equals(apartmentNumber, that.apartmentNumber) && Objects.equals(formattedAddress, that.formattedAddress)
                && Objects.equals(latitude, that.latitude) && Objects.equals(longitude, that.longitude);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields equals compares, so equal addresses get the same hash; id and
        // notes stay out here as well.
        return Objects.hash(streetName, streetNumber, apartmentNumber, formattedAddress, latitude, longitude);
    }

    public String getId() {
        return id;
    }

    /**
     * Giving a local address its backend id leaves equals and hashCode unchanged, because id takes
     * part in neither.
     */
    public void setId(String id) {
        this.id = id;
    }

    public boolean isNumberFirst() {
        return isNumberFirst;
    }

    public void setNumberFirst(boolean numberFirst) {
        this.isNumberFirst = numberFirst;
    }

    public String getStreetName() {
        return streetName;
    }

    /**
     * Changes equality and hash, like the setters of the other compared fields: number, apartment,
     * formatted address, latitude and longitude.
     */
    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public String getApartmentNumber() {
        return apartmentNumber;
    }

    public void setApartmentNumber(String apartmentNumber) {
        this.apartmentNumber = apartmentNumber;
    }

    public String getNotes() {
        return notes;
    }

    /**
     * Notes are left out of equals, so editing them keeps the address equal to its stored copy.
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public boolean isCustom() {
        return isCustom;
    }

    /**
     * isCustom is not compared either, so marking a pin as placed by hand keeps the address equal
     * to its other copies.
     */
    public void setCustom(boolean custom) {
        this.isCustom = custom;
    }
}
