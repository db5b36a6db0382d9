/*
 * Builds the request body for storing a customer delivery address. Callers either chain the
 * Builder setters and call build(), or pass a DeliveryAddress to getAddressRequestBody, which
 * copies every field, or to getEditAddressRequestBody, which copies notes only. The private
 * constructor then copies each builder field into the body. @SerializedName maps the multi-word
 * fields to snake_case keys such as street_name and is_number_first. The public no-arg constructor
 * and the plain setters let a body be made and filled without the builder.
 */
package com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.deliver;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.modules.modulesmodels.comrequestbodies.RequestBody;

public class StoreCustomerDeliveryAddressRequest extends RequestBody {

    /**
     * Primitive, so unlike the String and Double fields it can never be absent: it is false unless
     * set.
     */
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
     * A boxed Double lets an unknown coordinate stay null instead of reading as 0.0, which is
     * itself a real position.
     */
    private Double latitude;
    private Double longitude;
    private String postcode;
    private String locality;
    private String place;
    private String district;
    private String region;
    private String country;
    /**
     * Sent alongside the separate street, locality and region parts, and set independently of
     * them.
     */
    @SerializedName("formatted_address")
    private String formattedAddress;
    /**
     * Primitive like is_number_first, so it always has a value and defaults to false.
     */
    @SerializedName("is_custom")
    private boolean isCustom;

    /**
     * Gives an empty body with every reference field null and both flags false, ready to be filled
     * through the setters below.
     */
    public StoreCustomerDeliveryAddressRequest() { }

    /**
     * Private, so the only way from a Builder to a body is build(). It copies all fifteen builder
     * fields one for one.
     */
    private StoreCustomerDeliveryAddressRequest(Builder builder) {
        streetName = builder.streetName;
        streetNumber = builder.streetNumber;
        apartmentNumber = builder.apartmentNumber;
        notes = builder.notes;
        latitude = builder.latitude;
        longitude = builder.longitude;
        postcode = builder.postcode;
        locality = builder.locality;
        place = builder.place;
        district = builder.district;
        region = builder.region;
        country = builder.country;
        formattedAddress = builder.formattedAddress;
        isCustom = builder.isCustom;
        isNumberFirst = builder.isNumberFirst;
    }

    /**
     * Mutable collector for the body's fields; each setter returns this for chaining, and calling
     * a setter twice keeps the last value. build() does not reset the builder, so one builder can
     * produce several bodies with the same values.
     */
    public static class Builder {

        private String streetName;
        private String streetNumber;
        private String apartmentNumber;
        private String notes;
        private Double latitude;
        private Double longitude;
        private String postcode;
        private String locality;
        private String place;
        private String district;
        private String region;
        private String country;
        private String formattedAddress;
        private boolean isCustom;
        private boolean isNumberFirst;

        /**
         * Each call returns a new body whose fields refer to the same String and Double objects
         * the builder holds; both types are immutable.
         */
        public StoreCustomerDeliveryAddressRequest build() {
            return new StoreCustomerDeliveryAddressRequest(this);
        }

        public Builder setStreetName(String streetName) {
            this.streetName = streetName;
            return this;
        }

        public Builder setStreetNumber(String streetNumber) {
            this.streetNumber = streetNumber;
            return this;
        }

        public Builder setApartmentNumber(String apartmentNumber) {
            this.apartmentNumber = apartmentNumber;
            return this;
        }

        public Builder setNotes(String notes) {
            this.notes = notes;
            return this;
        }

        public Builder setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setPostcode(String postcode) {
            this.postcode = postcode;
            return this;
        }

        public Builder setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder setPlace(String place) {
            this.place = place;
            return this;
        }

        public Builder setDistrict(String district) {
            this.district = district;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Builder setFormattedAddress(String formattedAddress) {
            this.formattedAddress = formattedAddress;
            return this;
        }

        public Builder setCustom(boolean custom) {
            isCustom = custom;
            return this;
        }

        /**
         * getAddressRequestBody copies this flag from address.isNumberFirst(), while the edit body
         * leaves it false.
         */
        public Builder setNumberFirst(boolean numberFirst) {
            isNumberFirst = numberFirst;
            return this;
        }

    }

    /**
     * Copies all fifteen fields from a DeliveryAddress, including both flags, to store it as a new
     * address. A null address throws NullPointerException at the first getter call.
     */
    public static StoreCustomerDeliveryAddressRequest getAddressRequestBody(DeliveryAddress address) {
        return new Builder()
                .setStreetName(address.getStreetName())
                .setStreetNumber(address.getStreetNumber())
                .setApartmentNumber(address.getApartmentNumber())
                .setNotes(address.getNotes())
                .setLatitude(address.getLatitude())
                .setLongitude(address.getLongitude())
                .setPostcode(address.getPostcode())
                .setLocality(address.getLocality())
                .setPlace(address.getPlace())
                .setDistrict(address.getDistrict())
                .setRegion(address.getRegion())
                .setCountry(address.getCountry())
                .setFormattedAddress(address.getFormattedAddress())
                .setNumberFirst(address.isNumberFirst())
                .setCustom(address.isCustom())
                .build();
    }

    /**
     * Builds an edit body that carries only the address notes. Every other field is null and both
     * flags are false, whatever the given address holds. For example, an address on Main Street
     * with notes "Ring twice" yields a body whose only non-null field is notes = "Ring twice".
     */
    public static StoreCustomerDeliveryAddressRequest getEditAddressRequestBody(DeliveryAddress address) {
        return new Builder()
                .setNotes(address.getNotes())
                .build();
    }

    /**
     * Plain accessors over the same fields the Builder fills; calling the setters after build()
     * changes the built body directly.
     */
    public String getStreetName() {
        return streetName;
    }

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

    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public boolean isNumberFirst() {
        return isNumberFirst;
    }

    public void setNumberFirst(boolean numberFirst) {
        isNumberFirst = numberFirst;
    }
}
