/*
 * Holds the shared data of a discount as read by Gson: each annotated field is filled from the
 * JSON key named in its @SerializedName, and every field has a setter. Nine getters are abstract,
 * including the ones for id, name, description, image, channels, brand id, reduction price,
 * reduction type and discount type, so a concrete subclass decides what they return. The remaining
 * getters read the protected fields directly. Three "clicked" flags carry no JSON mapping and are
 * meant to be flipped through their setters.
 */
package com.dorrifen.sdk.models;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.items.ReductionLevel;
import com.dorrifen.sdk.models.items.ReductionType;

import java.util.Date;
import java.util.List;

public abstract class BaseDiscount {

    @SerializedName( value = "brand_id")
    protected long brandId;

    @SerializedName( value = "date_from")
    protected Date dateFrom;

    @SerializedName( value = "date_to")
    protected Date dateTo;

    /**
     * Boxed Integer so that a missing or JSON-null key stays null, which callers can tell apart
     * from an explicit 0.
     */
    @SerializedName( value = "redemption_availability")
    protected Integer redemptionAvailability;

    @SerializedName( value = "tracking_code")
    protected String trackingCode;

    @SerializedName( value = "discount_conditions")
    protected List<DiscountCondition> discountConditions;

    @SerializedName( value = "discount_tags")
    protected List<DiscountTag> discountTags;

    /**
     * Read through isHasAutomaticFlowSupport(), which keeps the doubled "is"/"has" prefix.
     */
    @SerializedName( value = "has_automatic_flow_support")
    protected boolean hasAutomaticFlowSupport;

    protected long venueId;

    @SerializedName( value = "reduction_price")
    protected int reductionPrice;

    /**
     * Separate from the type field below: this is the ReductionType from "reduction_type", while
     * type holds the DiscountType read from "type_id".
     */
    @SerializedName( value = "reduction_type")
    protected ReductionType reductionType;

    /**
     * Stored as float, while reductionAmount and reductionPrice are ints. Nothing in this class
     * decides which of the three applies to a discount.
     */
    @SerializedName( value = "reduction_percentage")
    protected float reductionPercentage;

    @SerializedName( value = "reduction_amount")
    protected int reductionAmount;

    @SerializedName( value = "reduction_level_type")
    protected ReductionLevel reductionLevel;

    @SerializedName( value = "type_id")
    protected DiscountType type;

    /**
     * Written by setId, but read only through the abstract getId(). A subclass that returns
     * something else hides this value. The same holds for description, name, image and channels.
     */
    protected long id;

    protected String description;

    protected String name;

    protected Images image;

    protected Translation translations;

    protected Channel[] channels;

    @SerializedName(value = "show_only_in_ordering_flow")
    protected boolean showOnlyInOrderingFlow;

    /**
     * Plain mutable flags with no JSON key. They start false and change only through their
     * setters.
     */
    protected boolean isPosIntegratedClicked;
    protected boolean isKioskRedemptionClicked;
    protected boolean isCashRegisterClicked;

    /**
     * The setter for brandId writes the protected field, but the abstract getter decides what is
     * returned. A set value shows up only if the subclass getter reads the field.
     */
    public abstract long getBrandId();
    public Date getDateFrom() {
        return dateFrom;
    }
    public Date getDateTo() {
        return dateTo;
    }
    public Integer getRedemptionAvailability() {
        return redemptionAvailability;
    }
    public String getTrackingCode() {
        return trackingCode;
    }
    public List<DiscountCondition> getDiscountConditions() {
        return discountConditions;
    }
    public List<DiscountTag> getDiscountTags() {
        return discountTags;
    }
    public boolean isHasAutomaticFlowSupport() {
        return hasAutomaticFlowSupport;
    }
    public long getVenueId() {
        return venueId;
    }
    public abstract int getReductionPrice();
    public abstract ReductionType getReductionType();
    public float getReductionPercentage() {
        return reductionPercentage;
    }
    public int getReductionAmount() {
        return reductionAmount;
    }
    public ReductionLevel getReductionLevel() {
        return reductionLevel;
    }
    public abstract DiscountType getType();
    public abstract long getId();
    public abstract String getDescription();
    public abstract String getName();
    public abstract Images getImage();
    public Translation getTranslations() {
        return translations;
    }
    public abstract Channel[]  getChannels();
    /**
     * Returns the same field as isShowOnlyInOrderingFlow(), so the two getters always agree.
     */
    public boolean shouldShowOnlyInOrderingFlow() {
        return showOnlyInOrderingFlow;
    }
    public boolean isShowOnlyInOrderingFlow() {
        return showOnlyInOrderingFlow;
    }
    public boolean isPosIntegratedClicked() {
        return isPosIntegratedClicked;
    }
    public void setPosIntegratedClicked(boolean posIntegratedClicked) {
        isPosIntegratedClicked = posIntegratedClicked;
    }
    public boolean isKioskRedemptionClicked() {
        return isKioskRedemptionClicked;
    }
    public void setKioskRedemptionClicked(boolean kioskRedemptionClicked) {
        isKioskRedemptionClicked = kioskRedemptionClicked;
    }
    public boolean isCashRegisterClicked() {
        return isCashRegisterClicked;
    }
    public void setCashRegisterClicked(boolean cashRegisterClicked) {
        isCashRegisterClicked = cashRegisterClicked;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(Images image) {
        this.image = image;
    }

    public void setChannels(Channel[] channels) {
        this.channels = channels;
    }

    public void setDiscountConditions(List<DiscountCondition> discountConditions) {
        this.discountConditions = discountConditions;
    }

    public void setDiscountTags(List<DiscountTag> discountTags) {
        this.discountTags = discountTags;
    }

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }

    public void setReductionPrice(int reductionPrice) {
        this.reductionPrice = reductionPrice;
    }

    /**
     * The parameter is named type, but it sets reductionType and leaves the DiscountType field
     * type untouched. Use setType for that field.
     */
    public void setReductionType(ReductionType type) {
        this.reductionType = type;
    }

    public void setReductionPercentage(float reductionPercentage) {
        this.reductionPercentage = reductionPercentage;
    }

    public void setReductionAmount(int reductionAmount) {
        this.reductionAmount = reductionAmount;
    }

    public void setReductionLevel(ReductionLevel reductionLevel) {
        this.reductionLevel = reductionLevel;
    }

    public void setType(DiscountType type) {
        this.type = type;
    }

    public void setTrackingCode(String mTrackingCode) {
        this.trackingCode = mTrackingCode;
    }

    public void setBrandId(long brandId) {
        this.brandId = brandId;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    public void setRedemptionAvailability(Integer redemptionAvailability) {
        this.redemptionAvailability = redemptionAvailability;
    }

    public void setTranslations(Translation translations) {
        this.translations = translations;
    }

    public void setShowOnlyInOrderingFlow(boolean showOnlyInOrderingFlow) {
        this.showOnlyInOrderingFlow = showOnlyInOrderingFlow;
    }
}
