/*
 * Models a brand's settings as filled by Gson from JSON, and carries it between Android components
 * as a Parcelable. writeToParcel writes the fields in a fixed sequence. Both the Parcel
 * constructor (used by CREATOR) and readFromParcel read them back in that same sequence, so all
 * three must be changed together, field for field. Enums travel as ordinals with -1 for null,
 * booleans as single bytes, and nullable boxed or object fields through the Parcel helpers that
 * keep null. Two lookup methods search the demographics list.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Brand implements Parcelable {

    /**
     * Delegates to the protected Parcel constructor. newArray only allocates the array and leaves
     * every slot null.
     */
    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };

    private long id;
    private String name;
    /**
     * Read from the "auth_type_id" key by Gson. In a Parcel it is stored as its enum ordinal
     * instead.
     */
    @SerializedName(value = "auth_type_id")
    private AuthType authType;
    @SerializedName(value = "has_coupons")
    private boolean hasCoupons;
    @SerializedName(value = "sms_sender_id")
    private String smsSenderId;
    @SerializedName(value = "facebook_app_key")
    private String facebookAppKey;
    /**
     * Arrays may be null. writeLongArray and createLongArray carry a null array through the Parcel
     * as null.
     */
    @SerializedName(value = "discount_venue_ids")
    private long[] discountVenueIds;
    @SerializedName(value = "discount_chain_ids")
    private long[] discountChainIds;
    /**
     * Boxed so that an absent loyalty id stays null. For that reason it goes through
     * writeValue/readValue rather than writeInt.
     */
    @SerializedName(value = "loyalty_id")
    private Integer loyaltyId;
    private Images image;
    private Timezone timezone;
    @SerializedName(value = "optin_type_id")
    private OptinType optinType;
    @SerializedName(value = "feedback_settings")
    private FeedbackSettings feedbackSettings;

    @SerializedName(value = "demographics")
    private List<Demographic> demographics;

    @SerializedName(value = "customization_set_id")
    private String customizationSetId;

    @SerializedName(value = "foodspot_marketing_url")
    private String foodspotMarketingUrl;

    private Currency currency;
    /**
     * Defaults to true. When Gson builds a Brand through the no-argument constructor and the JSON
     * lacks "use_first_delivery_venue", the field stays true. The Parcel path always overwrites it
     * from the stored byte.
     */
    @SerializedName( value = "use_first_delivery_venue")
    private boolean useFirstDeliveryVenue = true;

    @SerializedName(value = "is_phone_number_required")
    private boolean isPhoneNumberRequired;

    @SerializedName(value = "is_phone_number_unique")
    private boolean isPhoneNumberUnique;

    @SerializedName(value = "has_kiosk_app")
    private boolean hasKiosk;

    /**
     * Used by Gson and by any caller that fills the object through setters or readFromParcel.
     */
    public Brand() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence below is the wire format. Inserting, removing or swapping a line here
        // without the same edit in both readers shifts every later field. The result is wrong
        // values or an exception on read.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // -1 marks a null enum. Any real ordinal is 0 or more, so the readers can tell the two
        // apart.
        dest.writeInt(this.authType == null ? -1 : this.authType.ordinal());
        dest.writeByte(this.hasCoupons ? (byte) 1 : (byte) 0);
        dest.writeString(this.smsSenderId);
        dest.writeString(this.facebookAppKey);
        dest.writeLongArray(this.discountVenueIds);
        dest.writeLongArray(this.discountChainIds);
        dest.writeValue(this.loyaltyId);
        dest.writeParcelable(this.image, flags);
        dest.writeParcelable(this.timezone, flags);
        dest.writeInt(this.optinType == null ? -1 : this.optinType.ordinal());
        dest.writeParcelable(this.feedbackSettings, flags);
        // A null list is written as a marker and comes back as null from createTypedArrayList. A
        // non-empty list is written element by element through each Demographic's own parceling.
        dest.writeTypedList(this.demographics);
        dest.writeString(this.customizationSetId);
        dest.writeString(this.foodspotMarketingUrl);
        // Booleans are written as one byte each, 1 for true and 0 for false. The readers treat any
        // non-zero byte as true.
        dest.writeByte(this.useFirstDeliveryVenue ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.currency, flags);
        dest.writeByte(this.isPhoneNumberRequired ? (byte) 1 : (byte) 0);
        dest.writeByte((byte) (this.isPhoneNumberUnique ? 1 : 0));
        dest.writeByte((byte) (this.hasKiosk ? 1 : 0));
    }

    /**
     * Does the same work as the Parcel constructor, but on an existing instance, such as one made
     * with the no-argument constructor. It must read exactly the sequence that writeToParcel
     * writes.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.name = source.readString();
        int authTypeOrdinal = source.readInt();
        // Maps the ordinal back with AuthType.values(), so the value depends on the enum's
        // declaration order. For example, ordinal 2 yields the third declared constant, and -1
        // yields null. An ordinal past the end throws ArrayIndexOutOfBoundsException.
        this.authType = authTypeOrdinal == -1 ? null : AuthType.values()[authTypeOrdinal];
        this.hasCoupons = source.readByte() != 0;
        this.smsSenderId = source.readString();
        this.facebookAppKey = source.readString();
        this.discountVenueIds = source.createLongArray();
        this.discountChainIds = source.createLongArray();
        // The cast is needed because readValue returns Object. A null written by writeValue reads
        // back as null.
        this.loyaltyId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.image = source.readParcelable(Images.class.getClassLoader());
        this.timezone = source.readParcelable(Timezone.class.getClassLoader());
        int optinTypeOrdinal = source.readInt();
        this.optinType = optinTypeOrdinal == -1 ? null : OptinType.values()[optinTypeOrdinal];
        this.feedbackSettings = source.readParcelable(FeedbackSettings.class.getClassLoader());
        this.demographics = source.createTypedArrayList(Demographic.CREATOR);
        this.customizationSetId = source.readString();
        this.foodspotMarketingUrl = source.readString();
        this.useFirstDeliveryVenue = source.readByte() != 0;
        this.currency = source.readParcelable(Currency.class.getClassLoader());
        this.isPhoneNumberRequired = source.readByte() != 0;
        this.isPhoneNumberUnique = source.readByte() != 0;
        this.hasKiosk = source.readByte() != 0;
    }

    /**
     * Mirrors readFromParcel line for line. The two must stay identical, since CREATOR uses this
     * constructor and other callers may use readFromParcel.
     */
    protected Brand(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        int authTypeOrdinal = in.readInt();
        this.authType = authTypeOrdinal == -1 ? null : AuthType.values()[authTypeOrdinal];
        this.hasCoupons = in.readByte() != 0;
        this.smsSenderId = in.readString();
        this.facebookAppKey = in.readString();
        this.discountVenueIds = in.createLongArray();
        this.discountChainIds = in.createLongArray();
        this.loyaltyId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.image = in.readParcelable(Images.class.getClassLoader());
        this.timezone = in.readParcelable(Timezone.class.getClassLoader());
        int optinTypeOrdinal = in.readInt();
        this.optinType = optinTypeOrdinal == -1 ? null : OptinType.values()[optinTypeOrdinal];
        this.feedbackSettings = in.readParcelable(FeedbackSettings.class.getClassLoader());
        this.demographics = in.createTypedArrayList(Demographic.CREATOR);
        this.customizationSetId = in.readString();
        this.foodspotMarketingUrl = in.readString();
        this.useFirstDeliveryVenue = in.readByte() != 0;
        this.currency = in.readParcelable(Currency.class.getClassLoader());
        this.isPhoneNumberRequired = in.readByte() != 0;
        this.isPhoneNumberUnique = in.readByte() != 0;
        this.hasKiosk = in.readByte() != 0;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public Currency getCurrency() {
        return currency;
    }

    public String getCustomizationSetId() {
        return customizationSetId;
    }

    public List<Demographic> getDemographics() {
        return demographics;
    }

    /**
     * Streams the demographics list and returns the first entry whose getId() equals id, or null
     * when none matches. The list must be non-null, since stream() is called on it directly. When
     * several entries share an id, the earliest in list order wins.
     */
    public Demographic findDemographicById(long id) {
        return demographics.stream().filter(demographic -> demographic.getId() == id).findFirst().orElse(null);
    }

    /**
     * Converts each entry's type id with DemographicType.getType and returns the first entry whose
     * result matches demographicType, or null when none does. Like findDemographicById, it needs a
     * non-null demographics list.
     */
    public Demographic findDemographicByType(Demographic.DemographicType demographicType) {
        return demographics.stream().filter(demographic -> Demographic.DemographicType.getType(demographic.getTypeId()) == demographicType).findFirst().orElse(null);
    }

    public long[] getDiscountChainIds() {
        return this.discountChainIds;
    }

    public long[] getDiscountVenueIds() {
        return discountVenueIds;
    }

    public String getFacebookAppKey() {
        return facebookAppKey;
    }

    public FeedbackSettings getFeedbackSettings() {
        return feedbackSettings;
    }

    public String getFoodspotMarketingUrl() {
        return foodspotMarketingUrl;
    }

    public long getId() {
        return id;
    }

    public Images getImage() {
        return image;
    }

    public Integer getLoyaltyId() {
        return loyaltyId;
    }

    public String getName() {
        return name;
    }

    public OptinType getOptinType() {
        return optinType;
    }

    public String getSmsSenderId() {
        return smsSenderId;
    }

    public Timezone getTimezone() {
        return timezone;
    }

    public boolean hasCoupons() {
        return hasCoupons;
    }

    public boolean isPhoneNumberRequired() {
        return isPhoneNumberRequired;
    }

    public boolean isPhoneNumberUnique() {
        return isPhoneNumberUnique;
    }

    public boolean isUseFirstDeliveryVenue() {
        return useFirstDeliveryVenue;
    }

    public boolean isHasKiosk() {
        return hasKiosk;
    }

    public void setAuthType(AuthType authType) {
        this.authType = authType;
    }

    public void setCurrency(Currency currency) {
        this.currency = currency;
    }

    public void setDemographics(List<Demographic> demographics) { this.demographics = demographics; }

    public void setDiscountVenueIds(long[] discountVenueIds) {
        this.discountVenueIds = discountVenueIds;
    }

    /**
     * Writes discountChainIds. The setter keeps its underscore name, so it does not follow the
     * bean pattern used by setDiscountVenueIds.
     */
    public void setDiscount_chain_ids(long[] discount_chain_ids) {
        this.discountChainIds = discount_chain_ids;
    }

    public void setFacebookAppKey(String facebookAppKey) {
        this.facebookAppKey = facebookAppKey;
    }

    public void setFeedbackSettings(FeedbackSettings feedbackSettings) {
        this.feedbackSettings = feedbackSettings;
    }

    public void setFoodspotMarketingUrl(String foodspotMarketingUrl) {
        this.foodspotMarketingUrl = foodspotMarketingUrl;
    }

    public void setHasCoupons(boolean hasCoupons) {
        this.hasCoupons = hasCoupons;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage(Images image) {
        this.image = image;
    }

    public void setLoyaltyId(Integer loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOptinType(OptinType optinType) {
        this.optinType = optinType;
    }

    public void setSmsSenderId(String smsSenderId) {
        this.smsSenderId = smsSenderId;
    }

    public void setUseFirstDeliveryVenue(boolean useFirstDeliveryVenue) {
        this.useFirstDeliveryVenue = useFirstDeliveryVenue;
    }

    public void setTimezone(Timezone timezone) {
        this.timezone = timezone;
    }

    public void setHasKiosk(boolean hasKiosk) {
        this.hasKiosk = hasKiosk;
    }
}
