/*
 * Describes a brand's loyalty program: point naming and rates, limits, POS and kiosk flags, links,
 * card code type and reward-tier display settings. Gson fills it from JSON, mostly through
 * @SerializedName keys. The name, description and point name getters return a localized value from
 * translations when one is present. The object is also Parcelable: writeToParcel, readFromParcel
 * and the Parcel constructor all walk the same eighteen fields in one order, so those three must
 * be changed together.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Loyalty implements Parcelable {

    public static final String QR_CODE = "qrcode";
    public static final String BARCODE = "barcode";

    private long id;

    @SerializedName("brand_id")
    private long brandId;

    private String name;
    private String description;

    @SerializedName("point_name")
    private String pointName;

    @SerializedName("points_per_unit")
    private int pointsPerUnit;

    private int unit;

    @SerializedName("point_limit")
    private int pointLimit;

    @SerializedName("allow_for_pos")
    private boolean allowForPos;

    @SerializedName("allow_for_kiosk")
    private boolean allowForKiosk;

    /**
     * Optional localized texts; when this is null, getName, getDescription and getPointName return
     * the plain fields.
     */
    private LoyaltyTranslations translations;

    @SerializedName("base_redeemable")
    private BaseRedeemable baseRedeemable;

    @SerializedName("show_reward_tiers")
    private boolean showRewardTiers;

    @SerializedName("faq_link")
    private String faqLink;

    @SerializedName("tos_link")
    private String tosLink;

    @SerializedName("card_code_type")
    private String cardCodeType;

    /**
     * Null when the JSON lacks reward_tiers_types or holds a string that Gson cannot map to a
     * constant.
     */
    @SerializedName("reward_tiers_types")
    private LoyaltyRewardTierType rewardTiersTypes;

    @SerializedName("highlight_last_reward_tier")
    private boolean highlightLastRewardTier;

    public BaseRedeemable getBaseRedeemable() {
        return baseRedeemable;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getCardCodeType() {
        return cardCodeType;
    }

    /**
     * Uses the translated description only when translations exists and its description is
     * non-null and non-empty. For example, a translated value of "" falls back to the plain
     * description field.
     */
    public String getDescription() {
        return translations != null
                && translations.getDescription() != null
                && !translations.getDescription().isEmpty() ?
                translations.getDescription() :
                description;
    }

    public String getFaqLink() {
        return faqLink;
    }

    public long getId() {
        return id;
    }

    /**
     * Same fallback rule as getDescription, applied to the name. setName changes only the plain
     * field, so it has no visible effect while a non-empty translated name exists.
     */
    public String getName() {
        return translations != null
                && translations.getName() != null
                && !translations.getName().isEmpty() ?
                translations.getName() :
                name;
    }

    public int getPointLimit() {
        return pointLimit;
    }

    /**
     * Same translated-first, non-empty fallback as getName, applied to the point name.
     */
    public String getPointName() {
        return translations != null
                && translations.getPointName() != null
                && !translations.getPointName().isEmpty() ?
                translations.getPointName() :
                pointName;
    }

    public int getPointsPerUnit() {
        return pointsPerUnit;
    }

    public LoyaltyRewardTierType getRewardTiersTypes() {
        return rewardTiersTypes;
    }

    public boolean getShowRewardTiers() {
        return showRewardTiers;
    }

    public String getTosLink() {
        return tosLink;
    }

    public LoyaltyTranslations getTranslations() {
        return translations;
    }

    public int getUnit() {
        return unit;
    }

    public boolean allowForKiosk() {
        return allowForKiosk;
    }

    public boolean allowForPos() {
        return allowForPos;
    }

    public boolean isHighlightLastRewardTier() {
        return highlightLastRewardTier;
    }

    public void setAllowForKiosk(boolean allowForKiosk) {
        this.allowForKiosk = allowForKiosk;
    }

    public void setAllowForPos(boolean allowForPos) {
        this.allowForPos = allowForPos;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setCardCodeType(String cardCodeType) {
        this.cardCodeType = cardCodeType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFaqLink(String faqLink) {
        this.faqLink = faqLink;
    }

    public void setHighlightLastRewardTier(boolean highlightLastRewardTier) {
        this.highlightLastRewardTier = highlightLastRewardTier;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPointLimit(int pointLimit) {
        this.pointLimit = pointLimit;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setPointsPerUnit(int pointsPerUnit) {
        this.pointsPerUnit = pointsPerUnit;
    }

    public void setRewardTiersTypes(LoyaltyRewardTierType rewardTiersTypes) {
        this.rewardTiersTypes = rewardTiersTypes;
    }


    public void setShowRewardTiers(boolean showRewardTiers) {
        this.showRewardTiers = showRewardTiers;
    }

    public void setTosLink(String tosLink) {
        this.tosLink = tosLink;
    }

    public void setTranslations(LoyaltyTranslations translations) {
        this.translations = translations;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public enum LoyaltyRewardTierType {
        @SerializedName("LIST")
        LIST,
        @SerializedName("CAROUSEL")
        CAROUSEL
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.brandId);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.pointName);
        dest.writeInt(this.pointsPerUnit);
        dest.writeInt(this.unit);
        dest.writeInt(this.pointLimit);
        // Booleans are written as one byte, 1 for true and 0 for false; the readers treat any
        // non-zero byte as true.
        dest.writeByte(this.allowForPos ? (byte) 1 : (byte) 0);
        dest.writeByte(this.allowForKiosk ? (byte) 1 : (byte) 0);
        // These are nested Parcelables. The readers pass the matching class's ClassLoader so
        // Android can find each type's CREATOR, and a null reference is written and read back as
        // null.
        dest.writeParcelable(this.translations, flags);
        dest.writeParcelable(this.baseRedeemable, flags);
        // Unlike the other booleans, showRewardTiers goes through writeValue, which stores a type
        // tag before the value. The readers must therefore use readValue and cast to Boolean to
        // stay aligned with the rest of the stream.
        dest.writeValue(this.showRewardTiers);
        dest.writeString(this.faqLink);
        dest.writeString(this.tosLink);
        dest.writeString(this.cardCodeType);
        // Writes null when rewardTiersTypes is null, for example when the JSON omitted
        // reward_tiers_types; reading gives it back as null.
        dest.writeString(this.rewardTiersTypes == null ? null : this.rewardTiersTypes.name());
        dest.writeByte(this.highlightLastRewardTier ? (byte) 1 : (byte) 0);
    }

    public Loyalty() {
    }

    /**
     * Refills this existing instance in writeToParcel order. It repeats the Parcel constructor
     * step for step, so both copies need the same edits.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.brandId = source.readLong();
        this.name = source.readString();
        this.description = source.readString();
        this.pointName = source.readString();
        this.pointsPerUnit = source.readInt();
        this.unit = source.readInt();
        this.pointLimit = source.readInt();
        this.allowForPos = source.readByte() != 0;
        this.allowForKiosk = source.readByte() != 0;
        this.translations = source.readParcelable(LoyaltyTranslations.class.getClassLoader());
        this.baseRedeemable = source.readParcelable(BaseRedeemable.class.getClassLoader());
        this.showRewardTiers = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.faqLink = source.readString();
        this.tosLink = source.readString();
        this.cardCodeType = source.readString();
        String sourceTierType = source.readString();
        this.rewardTiersTypes = sourceTierType == null ? null : LoyaltyRewardTierType.valueOf(sourceTierType);
        this.highlightLastRewardTier = source.readByte() != 0;
    }

    protected Loyalty(Parcel in) {
        this.id = in.readLong();
        this.brandId = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.pointName = in.readString();
        this.pointsPerUnit = in.readInt();
        this.unit = in.readInt();
        this.pointLimit = in.readInt();
        this.allowForPos = in.readByte() != 0;
        this.allowForKiosk = in.readByte() != 0;
        this.translations = in.readParcelable(LoyaltyTranslations.class.getClassLoader());
        this.baseRedeemable = in.readParcelable(BaseRedeemable.class.getClassLoader());
        this.showRewardTiers = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.faqLink = in.readString();
        this.tosLink = in.readString();
        this.cardCodeType = in.readString();
        String inTierType = in.readString();
        this.rewardTiersTypes = inTierType == null ? null : LoyaltyRewardTierType.valueOf(inTierType);
        this.highlightLastRewardTier = in.readByte() != 0;
    }

    /**
     * Android finds this CREATOR by name when unparceling; createFromParcel goes through the
     * protected constructor, not readFromParcel.
     */
    public static final Creator<Loyalty> CREATOR = new Creator<Loyalty>() {
        @Override
        public Loyalty createFromParcel(Parcel source) {
            return new Loyalty(source);
        }

        @Override
        public Loyalty[] newArray(int size) {
            return new Loyalty[size];
        }
    };
}
