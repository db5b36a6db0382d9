/*
 * Wraps a coupon, reward or promotion as a cart item whose price and fulfilment flags come from
 * the discount objects the user has checked. initiateDiscountItem copies the fields from a
 * Discount and attaches a copy of the selection groups. After that, getSubtotalPrice and the
 * availability, served and takeout/delivery/dine-in checks walk every checked DiscountObject in
 * discountGroups. toDiscount rebuilds a Discount of the matching subtype from the stored fields.
 * The same state also travels as JSON through Gson's SerializedName keys and as a Parcel, and
 * copy() clones it through a JSON round-trip.
 */
package com.dorrifen.sdk.models.items;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.CalculationItem;
import com.dorrifen.sdk.models.ComboGroup;
import com.dorrifen.sdk.models.ComboItem;
import com.dorrifen.sdk.models.Coupon;
import com.dorrifen.sdk.models.Discount;
import com.dorrifen.sdk.models.DiscountCondition;
import com.dorrifen.sdk.models.DiscountGroup;
import com.dorrifen.sdk.models.DiscountObject;
import com.dorrifen.sdk.models.DiscountTag;
import com.dorrifen.sdk.models.DiscountType;
import com.dorrifen.sdk.models.Images;
import com.dorrifen.sdk.models.MainComboItem;
import com.dorrifen.sdk.models.Modifier;
import com.dorrifen.sdk.models.ModifierGroup;
import com.dorrifen.sdk.models.Promotion;
import com.dorrifen.sdk.models.Reward;
import com.dorrifen.sdk.modules.MenuCoreModule;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DiscountItem implements ItemInterface, Serializable {

    /**
     * Set only when initialised from a Reward, and carried back into the Reward built by toReward.
     */
    @SerializedName("point_cost")
    private int pointCost;
    /**
     * Identity of the item: equals always compares it, and hashCode is built from it alone.
     */
    private long id;
    private String name;
    /**
     * Picks the total getSubtotalPrice computes: SET_PRICE and AMOUNT have their own totals, and
     * every other value, null included, gets the percentage total.
     */
    @SerializedName("reduction_type")
    private ReductionType reductionType;
    /**
     * ORDER_LEVEL makes isAppliedToWholeOrder true, which lets hasSameDiscountObjects accept any
     * argument item at that level without comparing selections.
     */
    @SerializedName("reduction_level_type")
    private ReductionLevel reductionLevel;
    /**
     * Starting value of the SET_PRICE total, and also what getMinimalPrice reports for every
     * reduction type.
     */
    @SerializedName("reduction_price")
    private int reductionPrice;
    /**
     * Held in percent units and divided by 100 when used, so 20 means 20% off the checked objects'
     * sale price.
     */
    @SerializedName("reduction_percentage")
    private float reductionPercentage;
    /**
     * Subtracted once from the summed sale price in the AMOUNT total, with the result floored at
     * zero.
     */
    @SerializedName("reduction_amount")
    private int reductionAmount;
    private Images image;
    private String description;
    /**
     * The user's selection state. A null value means no groups: every total returns 0, isDisabled
     * is false, and isServed and all allow checks are true.
     */
    @SerializedName("discount_groups")
    private List<DiscountGroup> discountGroups;
    /**
     * Both constructors default it to 1. None of the price totals read it.
     */
    private int quantity;
    @SerializedName("discount_conditions")
    private List<DiscountCondition> discountConditions;
    /**
     * Serialised under "type_id". toDiscount switches on it to choose which subtype to rebuild.
     */
    @SerializedName("type_id")
    private DiscountType type;
    /**
     * Has no SerializedName, so Gson uses the field name as the key. On conversion back it becomes
     * the single entry of the tag list.
     */
    private DiscountTag discountPrimaryTag;
    /**
     * No init method touches it, so it keeps the constructor default of true unless JSON or a
     * parcel supplies another value.
     */
    @SerializedName("is_available")
    private boolean isAvailable;
    @SerializedName("max_redemption_count")
    private int maxRedemptionCount;
    @SerializedName("is_registered_only")
    private boolean isRegisteredOnly;
    /**
     * When the menu loyalty program is off, this decides reductionLevel.
     */
    private boolean hasAutomaticFlowSupport;
    @SerializedName("tracking_code")
    private String trackingCode;


    /**
     * Initialises without selection groups, so discountGroups ends up null and the price totals
     * return 0.
     */
    public DiscountItem initiateDiscountItem(Discount discount) {

        return initiateDiscountItem(discount, null);
    }

    /**
     * Fills this instance in place and returns it, so a caller can write new
     * DiscountItem().initiateDiscountItem(discount, groups).
     */
    public DiscountItem initiateDiscountItem(Discount discount, List<DiscountGroup> discountGroups) {

        this.internalInitiateDiscountItem(discount, discountGroups);

        return this;
    }

    /**
     * Dispatches on the runtime subtype. A Discount that is none of Coupon, Reward or Promotion
     * leaves every field as it was.
     */
    private void internalInitiateDiscountItem(Discount discount, List<DiscountGroup> discountGroups) {

        if (discount instanceof Coupon) {
            internalInitiateCouponItem(discount, discountGroups);
        } else if (discount instanceof Reward) {
            internalInitiateRewardItem(discount, discountGroups);
        } else if (discount instanceof Promotion) {
            internalInitiatePromotionItem(discount, discountGroups);
        }
    }

    /**
     * Coupon path. Besides the shared fields it copies the registered-only flag and the maximum
     * redemption count.
     */
    private void internalInitiateCouponItem(Discount discount, List<DiscountGroup> discountGroups) {
        this.id = discount.getId();
        this.type = discount.getType();
        this.name = discount.getName();
        this.reductionType = discount.getReductionType();
        // Same rule in all three init paths. With the loyalty program on, the discount's own level
        // is used. Otherwise automatic flow support gives ITEMS_LEVEL and its absence gives
        // ORDER_LEVEL.
        this.reductionLevel = MenuCoreModule.get().isMenuLoyaltyProgram() ? discount.getReductionLevel() :
                discount.isHasAutomaticFlowSupport() ? ReductionLevel.ITEMS_LEVEL : ReductionLevel.ORDER_LEVEL;
        this.reductionPrice = discount.getReductionPrice();
        this.reductionPercentage = discount.getReductionPercentage();
        this.reductionAmount = discount.getReductionAmount();
        this.image = discount.getImage();
        this.description = discount.getDescription();
        this.trackingCode = discount.getTrackingCode();
        // A new ArrayList copies the list but not its elements. Adding or removing groups on the
        // caller's list later doesn't change this item, but the DiscountGroup objects themselves
        // are shared.
        this.discountGroups = discountGroups != null ? new ArrayList<>(discountGroups) : null;
        Coupon coupon = ((Coupon) discount);

        this.isRegisteredOnly = coupon.isRegisteredOnly();
        this.discountConditions = discount.getDiscountConditions();
        this.discountPrimaryTag = discount.getPrimaryDiscountTag();
        this.maxRedemptionCount = coupon.getMaxRedemptionCount();
        this.hasAutomaticFlowSupport = discount.isHasAutomaticFlowSupport();
    }

    /**
     * Reward path. It adds the point cost to the shared fields but reads no coupon-only values.
     */
    private void internalInitiateRewardItem(Discount discount, List<DiscountGroup> discountGroups) {
        this.id = discount.getId();
        this.type = discount.getType();
        this.name = discount.getName();
        this.image = discount.getImage();
        this.description = discount.getDescription();
        this.trackingCode = discount.getTrackingCode();
        this.reductionPrice = discount.getReductionPrice();
        this.reductionPercentage = discount.getReductionPercentage();
        this.reductionAmount = discount.getReductionAmount();
        this.reductionType = discount.getReductionType();
        this.reductionLevel = MenuCoreModule.get().isMenuLoyaltyProgram() ? discount.getReductionLevel() :
                discount.isHasAutomaticFlowSupport() ? ReductionLevel.ITEMS_LEVEL : ReductionLevel.ORDER_LEVEL;

        Reward reward = ((Reward) discount);
        this.pointCost = reward.getPointCost();
        this.discountGroups = discountGroups != null ? new ArrayList<>(discountGroups) : null;
        this.discountConditions = discount.getDiscountConditions();
        this.discountPrimaryTag = discount.getPrimaryDiscountTag();
        this.hasAutomaticFlowSupport = discount.isHasAutomaticFlowSupport();

    }

    /**
     * Promotion path. It copies only the fields the three subtypes share.
     */
    private void internalInitiatePromotionItem(Discount discount, List<DiscountGroup> discountGroups) {
        this.id = discount.getId();
        this.type = discount.getType();
        this.name = discount.getName();
        this.image = discount.getImage();
        this.description = discount.getDescription();
        this.trackingCode = discount.getTrackingCode();
        this.reductionPercentage = discount.getReductionPercentage();
        this.reductionAmount = discount.getReductionAmount();
        this.reductionPrice = discount.getReductionPrice();
        this.reductionType = discount.getReductionType();
        this.reductionLevel = MenuCoreModule.get().isMenuLoyaltyProgram() ? discount.getReductionLevel() :
                discount.isHasAutomaticFlowSupport() ? ReductionLevel.ITEMS_LEVEL : ReductionLevel.ORDER_LEVEL;
        this.discountGroups = discountGroups != null ? new ArrayList<>(discountGroups) : null;
        this.discountConditions = discount.getDiscountConditions();
        this.discountPrimaryTag = discount.getPrimaryDiscountTag();
        this.hasAutomaticFlowSupport = discount.isHasAutomaticFlowSupport();

    }

    @Override
    public String getDescription() {
        return this.description;
    }

    public List<DiscountCondition> getDiscountConditions() {
        return this.discountConditions;
    }

    public List<DiscountGroup> getDiscountGroups() {
        return this.discountGroups;
    }

    public DiscountTag getDiscountPrimaryTag() {
        return this.discountPrimaryTag;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public Images getImages() {
        return this.image;
    }

    /**
     * Returns the set price whatever the reduction type is, so for AMOUNT or PERCENTAGE discounts
     * it may not match getSubtotalPrice.
     */
    @Override
    public int getMinimalPrice() {
        return this.reductionPrice;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getQuantity() {
        return this.quantity;
    }

    public ReductionLevel getReductionLevel() {
        return this.reductionLevel;
    }

    public ReductionType getReductionType() {
        return this.reductionType;
    }

    public DiscountType getType() {
        return this.type;
    }

    @Override
    public boolean isAvailable() {
        return this.isAvailable;
    }

    public boolean isRegisteredOnly() {
        return this.isRegisteredOnly;
    }

    public void setDiscountConditions(List<DiscountCondition> discountConditions) {
        this.discountConditions = discountConditions;
    }

    public void setDiscountGroups(List<DiscountGroup> discountGroups) {
        this.discountGroups = discountGroups;
    }

    public void setDiscountPrimaryTag(DiscountTag discountPrimaryTag) {
        this.discountPrimaryTag = discountPrimaryTag;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setReductionLevel(ReductionLevel reductionLevel) {
        this.reductionLevel = reductionLevel;
    }

    public void setReductionType(ReductionType reductionType) {
        this.reductionType = reductionType;
    }

    public void setType(DiscountType type) {
        this.type = type;
    }

    /**
     * Only checked objects count. A disabled but unchecked object doesn't disable the item, while
     * one checked disabled object does.
     */
    @Override
    public boolean isDisabled() {

        if (discountGroups == null) return false;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked() && discountObject.isDisabled()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns false at the first checked object that is not served. With no groups or nothing
     * checked, the item counts as served.
     */
    @Override
    public boolean isServed() {
        if (discountGroups == null) return true;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked() && !discountObject.isServed()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Recomputed on every call from the current reductionType and the current selections. Nothing
     * is cached.
     */
    @Override
    public float getSubtotalPrice() {

        return getSubtotalPrice(reductionType);

    }

    public boolean isPercentageOff() {
        return this.getReductionType() == ReductionType.PERCENTAGE;
    }

    public boolean isAppliedToWholeOrder() {
        return this.getReductionLevel() == ReductionLevel.ORDER_LEVEL;
    }

    /**
     * The final else catches PERCENTAGE, null and any other value, so an item with no reduction
     * type is priced as a percentage discount.
     */
    private float getSubtotalPrice(ReductionType type) {

        if (type == ReductionType.SET_PRICE) {
            return getReductionPriceTotal();

        } else if (type == ReductionType.AMOUNT) {
            return getReductionAmountTotal();

        } else {
            return getReductionPercentageTotal();
        }
    }

    /**
     * SET_PRICE total: the set price plus the extras of each checked object. The menu item's own
     * price is never added. Example: reductionPrice 500 and one checked item with selected
     * modifiers of 50 and 30 gives 580. With null groups it returns 0, not 500.
     */
    private float getReductionPriceTotal() {

        if (discountGroups == null) return 0;

        float reductionPriceTotal = this.reductionPrice;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {

                if (discountObject.isChecked()) {
                    float subtotal = 0;

                    // A combo adds the main item's modifiers plus the checked combo items'
                    // additions. A plain menu item adds only its selected modifiers.
                    if (discountObject.getMainComboItem() != null) {

                        subtotal = getMainComboItemAdditionalPrice(discountObject.getMainComboItem());

                    } else if (discountObject.getMenuItem() != null) {

                        subtotal = getItemAdditionalPrice(discountObject.getMenuItem());

                    } else continue;

                    reductionPriceTotal += subtotal;
                }

            }
        }

        return reductionPriceTotal;
    }

    /**
     * AMOUNT total: sums each checked object's price-level price and then either its combo price
     * or its menu item's selected modifiers, and finally subtracts reductionAmount.
     */
    private float getReductionAmountTotal() {

        if (discountGroups == null) return 0;

        float reductionAmountTotal = 0;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {

                if (discountObject.isChecked()) {

                    // The price level is added before the combo/menu-item branch, so it counts
                    // even when the continue below skips the rest of that object.
                    if (discountObject.getMenuItemPriceLevel() != null) {

                        reductionAmountTotal += (float) discountObject.getMenuItemPriceLevel().getPrice();
                    }

                    float subtotal = 0;

                    if (discountObject.getMainComboItem() != null) {

                        // For combos this takes the main combo item's own price, not the
                        // modifier-and-addition sum used by the SET_PRICE total.
                        subtotal = discountObject.getMainComboItem().getPrice();

                    } else if (discountObject.getMenuItem() != null) {

                        subtotal = getItemAdditionalPrice(discountObject.getMenuItem());

                    } else continue;

                    reductionAmountTotal += subtotal;
                }
            }
        }

        // Example: price level 1000 plus modifiers 200 gives 1200. With reductionAmount 300 the
        // result is 900, and with reductionAmount 1500 it is 0. An amount equal to the sum also
        // yields 0.
        return this.reductionAmount > reductionAmountTotal ? 0 : reductionAmountTotal - this.reductionAmount;
    }

    /**
     * PERCENTAGE total: each checked object's sale price (price level plus combo price or
     * modifiers) is reduced by the percentage, and the reduced prices are summed.
     */
    private float getReductionPercentageTotal() {

        if (discountGroups == null) return 0;

        float reductionPercentageTotal = 0;

        for (DiscountGroup discountGroup : discountGroups) {

            for (DiscountObject discountObject : discountGroup.getItems()) {

                // Reset for each object, so every checked object is discounted on its own price.
                // Because the reduction is linear, the sum is the same as discounting the combined
                // price.
                float totalItemSalePrice = 0;

                if (discountObject.isChecked()) {

                    if (discountObject.getMenuItemPriceLevel() != null) {

                        totalItemSalePrice += discountObject.getMenuItemPriceLevel().getPrice();
                    }

                    // Unlike the AMOUNT total, an object with neither a combo nor a menu item
                    // still contributes its price level here.
                    if (discountObject.getMainComboItem() != null) {

                        totalItemSalePrice += discountObject.getMainComboItem().getPrice();

                    } else if (discountObject.getMenuItem() != null) {

                        totalItemSalePrice += getItemAdditionalPrice(discountObject.getMenuItem());
                    }

                    // Example: 1200 at 25% gives 1200 - 300 = 900. A percentage of 0 leaves the
                    // full price, and one above 100 makes the contribution negative.
                    float discountLevelPromotionTotal = totalItemSalePrice - ((this.reductionPercentage / 100f) * totalItemSalePrice);

                    reductionPercentageTotal += discountLevelPromotionTotal;
                }
            }
        }

        return reductionPercentageTotal;
    }

    /**
     * Starts from the selected modifiers of the combo's main menu item. Then each checked combo
     * item adds its additional price, computed against its group's minimal price, plus the price
     * of its own modifiers.
     */
    private float getMainComboItemAdditionalPrice(MainComboItem mainComboItem) {

        float itemSalePriceWithAddition = getItemAdditionalPrice(mainComboItem.getMenuItem());

        for (ComboGroup comboGroup : mainComboItem.getComboMeal().getComboGroups()) {

            for (ComboItem comboItem : comboGroup.getComboItems()) {
                if (comboItem.isChecked()) {

                    itemSalePriceWithAddition +=
                            comboItem.getAdditionalPrice(comboGroup.getMinimalGroupPrice())
                                    +
                                    comboItem.getModifiersPrice();
                }
            }
        }


        return itemSalePriceWithAddition;
    }

    /**
     * Adds up only modifiers that are visible, not disabled and selected, so a selected modifier
     * that is hidden or disabled costs nothing. The item's base price is not included.
     */
    private float getItemAdditionalPrice(Item item) {

        float itemModifiersSalePriceSum = 0;

        for (ModifierGroup modifierGroup : item.getModifierGroups()) {
            for (Modifier modifier : modifierGroup.getModifiers()) {

                if (
                        modifier.isVisible() &&
                                !modifier.isDisabled() &&
                                modifier.isSelected()) {
                    itemModifiersSalePriceSum += (float) modifier.getPrice();
                }

            }
        }

        return itemModifiersSalePriceSum;
    }


    /**
     * Builds a fresh CalculationItem from this item on every call.
     */
    @Override
    public CalculationItem getCalculationItem() {

        return new CalculationItem(this);
    }

    /**
     * Each public allow method has a cart-item twin. The two differ only in the flag passed down
     * to every checked DiscountObject.
     */
    @Override
    public boolean allowTakeout() {
        return allowTakeout(false);
    }

    @Override
    public boolean allowTakeoutCartItem() {
        return allowTakeout(true);
    }



    /**
     * Returns false as soon as any checked object forbids takeout for the given mode. Unchecked
     * objects are ignored, and with no groups takeout is allowed.
     */
    private boolean allowTakeout(boolean cartItem){



        if (discountGroups == null) return true;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked() && !discountObject.allowTakeout(cartItem)) {
                    return false;
                }
            }
        }
        return true;


    }

    @Override
    public boolean allowDelivery() {
        return allowDelivery(false);
    }

    @Override
    public boolean allowDeliveryCartItem() {
        return allowDelivery(true);
    }



    /**
     * Same rule as takeout, applied to delivery.
     */
    private boolean allowDelivery(boolean cartItem) {

        if (discountGroups == null) return true;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked() && !discountObject.allowDelivery(cartItem)) {
                    return false;
                }
            }
        }
        return true;

    }

    @Override
    public boolean allowFoodspot() {
        return allowFoodspot(false);
    }

    @Override
    public boolean allowFoodspotCartItem() {
        return allowFoodspot(true);
    }

    /**
     * Same rule as takeout, applied to the foodspot mode.
     */
    private boolean allowFoodspot(boolean cartItem) {

        if (discountGroups == null) return true;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked() && !discountObject.allowFoodspot(cartItem)) {
                    return false;
                }
            }
        }
        return true;

    }

    @Override
    public boolean allowDineIn() {
        return allowDineIn(false);
    }

    @Override
    public boolean allowDineInCartItem() {
        return allowDineIn(true);
    }

    /**
     * Same rule as takeout, applied to dine-in.
     */
    private boolean allowDineIn(boolean cartItem) {

        if (discountGroups == null) return true;

        for (DiscountGroup discountGroup : discountGroups) {
            for (DiscountObject discountObject : discountGroup.getItems()) {
                if (discountObject.isChecked() && !discountObject.allowDineIn(cartItem)) {
                    return false;
                }
            }
        }
        return true;

    }


    /**
     * Accepts only DiscountItem and then hands off to the ItemInterface overload, so both paths
     * follow the same loyalty-dependent rule.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof DiscountItem && equals(((ItemInterface) obj));
    }

    /**
     * Reads the global loyalty setting on each call. With the program on, equal items need the
     * same id and the same discount objects. With it off, the id alone decides.
     */
    @Override
    public boolean equals(ItemInterface item) {

        if (MenuCoreModule.get().isMenuLoyaltyProgram()){
            return item instanceof DiscountItem &&
                    item.getId() == this.getId() &&
                    this.hasSameDiscountObjects(((DiscountItem) item));
        }

        return (item instanceof DiscountItem &&
                item.getId() == this.getId());
    }

    @Override
    public int hashCode() {
        // Equal items always share the id, whatever the loyalty program.
        return Long.hashCode(id);
    }

    /**
     * The argument's level is checked first: if the other item applies to the whole order,
     * selections are not compared at all. Otherwise both group lists must be non-null and the same
     * size.
     */
    private boolean hasSameDiscountObjects(DiscountItem discountItem) {

        if (discountItem.isAppliedToWholeOrder()) {
            return true;
        }
        if (discountItem.getDiscountGroups() == null || this.getDiscountGroups() == null) {
            return false;
        }

        if (discountItem.getDiscountGroups().size() != this.getDiscountGroups().size()) {
            return false;
        }

        // Compared by position, so the same groups in a different order are not equal. Each pair
        // must share the group id and item count, and then every pair of objects must match by
        // DiscountObject.equals in order.
        for (int i = 0; i < discountGroups.size(); i++) {

            DiscountGroup discountGroup = discountGroups.get(i);
            DiscountGroup otherDiscountGroup = discountItem.getDiscountGroups().get(i);

            if (discountGroup.getId() != otherDiscountGroup.getId() ||
                    discountGroup.getItems().size() != otherDiscountGroup.getItems().size()) {
                return false;
            }

            for (int j = 0; j < discountGroup.getItems().size(); j++) {
                DiscountObject discountObject = discountGroup.getItems().get(j);
                DiscountObject otherDiscountObject = otherDiscountGroup.getItems().get(j);

                if (!discountObject.equals(otherDiscountObject)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Each group needs at least one selection and all its mandatory items selected. A null or
     * empty group list passes, because CollectionUtils.isEmpty treats null as empty.
     */
    public boolean isValidToAddToCart() {

        if (!CollectionUtils.isEmpty(discountGroups)) {

            for (DiscountGroup discountGroup : discountGroups) {
                if (!discountGroup.isAtLeastOneItemSelectedInGroup() ||
                        !discountGroup.areMandatoryItemsSelected()) {

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * A weaker check than isValidToAddToCart: only the at-least-one-selection condition per group,
     * with mandatory items not checked.
     */
    public boolean isSomethingSelectedInGroup() {

        if (!CollectionUtils.isEmpty(discountGroups)) {

            for (DiscountGroup discountGroup : discountGroups) {
                if (!discountGroup.isAtLeastOneItemSelectedInGroup()) {

                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Gson calls this no-arg constructor when deserialising, so JSON without "is_available" or
     * quantity gets true and 1.
     */
    public DiscountItem() {
        this.isAvailable = true;
        this.quantity = 1;
    }

    /**
     * A fresh Gson writes the item to JSON and reads it back. Nested groups and objects are
     * rebuilt rather than shared, so changing selections on the copy leaves the original alone.
     */
    public DiscountItem copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), DiscountItem.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is a contract with the Parcel constructor below. Any field added, removed or
     * moved here must change there in the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        // Enums are stored as ordinals, with -1 for null. Reordering the constants of
        // ReductionType, ReductionLevel or DiscountType changes what a stored ordinal means.
        dest.writeInt(this.reductionType == null ? -1 : this.reductionType.ordinal());
        dest.writeInt(this.reductionLevel == null ? -1 : this.reductionLevel.ordinal());
        dest.writeInt(this.reductionPrice);
        dest.writeFloat(this.reductionPercentage);
        dest.writeInt(this.reductionAmount);
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.description);
        dest.writeTypedList(this.discountGroups);
        dest.writeInt(this.quantity);
        dest.writeTypedList(this.discountConditions);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.discountPrimaryTag, flags);
        // A boolean is written as one byte, 1 or 0, and read back as "not zero".
        dest.writeByte(this.isAvailable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxRedemptionCount);
        dest.writeInt(this.pointCost);
        dest.writeByte(this.isRegisteredOnly ? (byte) 1 : (byte) 0);
    }

    /**
     * Sets the same defaults as the no-arg constructor, then overwrites every field the parcel
     * holds, reading in exactly the order writeToParcel wrote them.
     */
    protected DiscountItem(Parcel in) {
        this.isAvailable = true;
        this.quantity = 1;

        this.id = in.readLong();
        this.name = in.readString();
        int tmpReductionType = in.readInt();
        // Reverses the ordinal coding: -1 gives null, and any other value indexes values().
        this.reductionType = tmpReductionType == -1 ? null : ReductionType.values()[tmpReductionType];
        int tmpReductionLevel = in.readInt();
        this.reductionLevel = tmpReductionLevel == -1 ? null : ReductionLevel.values()[tmpReductionLevel];
        this.reductionPrice = in.readInt();
        this.reductionPercentage = in.readFloat();
        this.reductionAmount = in.readInt();
        this.image = in.readParcelable(Images.class.getClassLoader());
        this.description = in.readString();
        // A list written as null comes back as null, so an item without groups keeps its "no
        // groups" behaviour after unparcelling.
        this.discountGroups = in.createTypedArrayList(DiscountGroup.CREATOR);
        this.quantity = in.readInt();
        this.discountConditions = in.createTypedArrayList(DiscountCondition.CREATOR);
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : DiscountType.values()[tmpType];
        this.discountPrimaryTag = in.readParcelable(DiscountTag.class.getClassLoader());
        this.isAvailable = in.readByte() != 0;
        this.maxRedemptionCount = in.readInt();
        this.pointCost = in.readInt();
        this.isRegisteredOnly = in.readByte() != 0;
    }

    /**
     * Android uses this creator to rebuild items from a Parcel and to size typed arrays.
     */
    public static final Parcelable.Creator<DiscountItem> CREATOR = new Parcelable.Creator<DiscountItem>() {
        @Override
        public DiscountItem createFromParcel(Parcel source) {
            return new DiscountItem(source);
        }

        @Override
        public DiscountItem[] newArray(int size) {
            return new DiscountItem[size];
        }
    };

    /**
     * The rebuilt subtype follows the stored type. A null or unmatched type returns a plain
     * Discount with no fields copied.
     */
    public Discount toDiscount() {

        if (this.type == DiscountType.REWARD) {

            return this.toReward();

        } else if (this.type == DiscountType.PROMOTION) {

            return this.toPromotion();

        } else if (this.type == DiscountType.COUPON) {

            return this.toCoupon();
        }

        return new Discount();
    }

    /**
     * Copies the shared fields back. The tag list always has exactly one entry, which is null when
     * no primary tag is set, and selection groups and quantity are not carried over.
     */
    public Discount toPromotion() {
        Promotion item = new Promotion();

        item.setId(this.id);
        item.setName(this.name);
        item.setReductionType(this.reductionType);
        item.setReductionLevel(this.reductionLevel);
        item.setReductionPrice(this.reductionPrice);
        item.setReductionPercentage(this.reductionPercentage);
        item.setReductionAmount(this.reductionAmount);
        item.setImage(this.image);
        item.setDescription(this.description);
        item.setDiscountConditions(this.discountConditions);
        item.setType(this.type);
        List<DiscountTag> discountTagList = new ArrayList<>();
        discountTagList.add(this.discountPrimaryTag);
        item.setDiscountTags(discountTagList);

        return item;
    }

    /**
     * Same shared fields as toPromotion, plus the point cost.
     */
    public Discount toReward() {
        Reward item = new Reward();

        item.setId(this.id);
        item.setName(this.name);
        item.setReductionType(this.reductionType);
        item.setReductionLevel(this.reductionLevel);
        item.setReductionPrice(this.reductionPrice);
        item.setReductionPercentage(this.reductionPercentage);
        item.setReductionAmount(this.reductionAmount);
        item.setImage(this.image);
        item.setDescription(this.description);
        item.setDiscountConditions(this.discountConditions);
        item.setType(this.type);
        item.setPointCost(this.pointCost);
        List<DiscountTag> discountTagList = new ArrayList<>();
        discountTagList.add(this.discountPrimaryTag);
        item.setDiscountTags(discountTagList);

        return item;

    }

    /**
     * Same shared fields as toPromotion, plus the maximum redemption count.
     */
    public Discount toCoupon() {
        Coupon item = new Coupon();

        item.setId(this.id);
        item.setName(this.name);
        item.setReductionType(this.reductionType);
        item.setReductionLevel(this.reductionLevel);
        item.setReductionPrice(this.reductionPrice);
        item.setReductionPercentage(this.reductionPercentage);
        item.setReductionAmount(this.reductionAmount);
        item.setImage(this.image);
        item.setDescription(this.description);
        item.setDiscountConditions(this.discountConditions);
        item.setType(this.type);
        item.setMaxRedemptionCount(this.maxRedemptionCount);
        List<DiscountTag> discountTagList = new ArrayList<>();
        discountTagList.add(this.discountPrimaryTag);
        item.setDiscountTags(discountTagList);

        return item;
    }

    public int getPointCost() {
        return this.pointCost;
    }

    public boolean isHasAutomaticFlowSupport() {
        return this.hasAutomaticFlowSupport;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public int getReductionAmount() {
        return reductionAmount;
    }

    public float getReductionPercentage() {
        return reductionPercentage;
    }
}
