/*
 * Holds one order receipt as parsed from JSON by Gson and passed between Android components as a
 * Parcelable. Its main job is getOrderItems, which merges the order's items, combo meals and
 * discounts with the refunds recorded against them into one display list. Remaining quantities
 * stay on the order entries, and refunded quantities become separate entries flagged as refunded
 * or fully refunded. Combo and discount merging runs once and is cached in comboMealsWithRefunds
 * and discountsWithRefunds, and that first build lowers quantities in comboMeals and discounts in
 * place. The formatted date getters shift stored times by the venue's timezone offset, so they
 * need venueInfo set.
 */
package com.dorrifen.sdk.models.receipt;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.DeliveryAddress;
import com.dorrifen.sdk.models.OrderStatus;
import com.dorrifen.sdk.models.OrderStatusChanger;
import com.dorrifen.sdk.models.OrderType;
import com.dorrifen.sdk.models.PaymentInfo;
import com.dorrifen.sdk.models.VenueInfo;
import com.dorrifen.sdk.models.discountcards.DiscountCardType;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

public class Receipt implements Parcelable {

    /**
     * Rebuilds receipts through the Parcel constructor; Android looks this field up by name, so it
     * must stay public, static and named CREATOR.
     */
    public static final Creator<Receipt> CREATOR = new Creator<Receipt>() {
        @Override
        public Receipt createFromParcel(Parcel source) {
            return new Receipt(source);
        }

        @Override
        public Receipt[] newArray(int size) {
            return new Receipt[size];
        }
    };
    /**
     * The only field equals compares, so two receipts with the same id are equal whatever else
     * they hold.
     */
    private long id;
    private String uuid;
    @SerializedName("order_type")
    private OrderType.Type orderType;
    @SerializedName("receipt_number")
    private String receiptNumber;
    private OrderStatus status;
    private float total;
    private float subtotal;
    private float discount;
    @SerializedName("delivery_fee")
    private float deliveryFee;
    private float tip;
    @SerializedName("tip_rate")
    private float tipRate;
    private float tax;
    @SerializedName("order_items")
    private OrderItem[] orderItems;
    @SerializedName("combo_meals")
    private List<OrderComboMeal> comboMeals;
    /**
     * Cache built by the first getComboMealItems call when refunds exist; null means it has not
     * been built yet.
     */
    private List<OrderComboMeal> comboMealsWithRefunds;
    private List<OrderDiscount> discounts;
    /**
     * Cache built by the first getDiscountItems call when refunds exist; null means it has not
     * been built yet.
     */
    private List<OrderDiscount> discountsWithRefunds;
    @SerializedName("venue_info")
    private VenueInfo venueInfo;
    @SerializedName("payment_info")
    private PaymentInfo paymentInfo;
    /**
     * Must be non-null for getOrderItems; an empty list makes combos and discounts come back
     * exactly as stored.
     */
    private List<Refund> refunds;
    /**
     * Amount that getTotal subtracts from total.
     */
    private float refunded;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("pickup_at")
    private Date pickupAt;
    private boolean ableToCancel = true;

    @SerializedName("tax_rates")
    private HashMap<String, Double> taxRates;
    @SerializedName("is_asap")
    private boolean isAsap;

    @SerializedName("regret_cancel_until")
    private Date cancelUntil;

    @SerializedName("delivery_at")
    private Date deliveryAt;

    @SerializedName("additional_delivery_info")
    private DeliveryAddress deliveryAdditionalInfo;

    @SerializedName("minimum_surcharge")
    private long minimumSurcharge;

    @SerializedName("minimal_order_amount")
    private long minimalOrderAmount;

    @SerializedName("status_changed_by")
    private OrderStatusChanger statusChangedBy;

    private long subsidy;

    @SerializedName("discount_cards")
    private List<DiscountCardType> discountCards;

    @SerializedName("is_scheduled")
    private boolean isScheduled;

    @SerializedName("tax_exemption")
    private float taxExemption;

    @SerializedName("catering_info")
    private CateringInfo cateringInfo;

    /**
     * Upper-cases with the default locale and returns "" when no number is set, so callers never
     * get null.
     */
    public String getReceiptNumber() {
        String toReturn = "";
        if (receiptNumber != null) {
            toReturn = receiptNumber.toUpperCase();
        }
        return toReturn;
    }

    /**
     * Returns a new list of the keys in HashMap iteration order, which is unspecified; it is empty
     * when no rates are set.
     */
    public List<String> getTaxRates() {
        if (taxRates == null) {
            return new ArrayList<>();
        }

        return new ArrayList<>(taxRates.keySet());
    }

    /**
     * Merges refund lines across all refunds into one entry per distinct item, summing quantities;
     * for example, two refunds each holding an equal item of quantity 1 give one entry of quantity
     * 2. It reads refund.copy(), so the stored refunds keep their own quantities, and each call
     * returns fresh objects that the caller may edit.
     */
    private List<RefundItem> getRefundedItems() {
        List<RefundItem> refundedItems = new ArrayList<>();
        for (Refund refund: refunds) {
            for (RefundItem refundItem : refund.copy().getItems()) {
                // Which lines count as the same item is decided by RefundItem.equals.
                if (refundedItems.contains(refundItem)) {
                    int itemIndex = refundedItems.indexOf(refundItem);
                    refundedItems.get(itemIndex).setQuantity(
                            (refundedItems.get(itemIndex).getQuantity() + refundItem.getQuantity()));
                } else {
                    refundedItems.add(refundItem);
                }
            }
        }

        return refundedItems;
    }

    /**
     * Copies each entry so that getOrderItems can lower quantities and drop entries without
     * changing orderItems.
     */
    private List<OrderItem> cloneOrderItems() {
        List<OrderItem> clonedOrderItems = new ArrayList<>();
        for (OrderItem orderItem: orderItems) {
            clonedOrderItems.add(orderItem.copy());
        }

        return clonedOrderItems;
    }

    /**
     * Builds the display list in this order: remaining order items, partly refunded items, fully
     * refunded items, then combo meals and discounts. For example, item id 7 with quantity 3, plus
     * merged refunds of quantity 2 with no refunded modifiers, leaves the item at 1 and adds one
     * fully refunded entry of 2. An item whose whole quantity was refunded is dropped, so only its
     * refund entry shows.
     */
    public List<OrderItemInterface> getOrderItems() {

        List<OrderItemInterface> itemsWithRefunds = new ArrayList<>();

        List<RefundItem> refundedItems = new ArrayList<>();
        List<RefundItem> fullRefundedItems = new ArrayList<>();

        List<OrderItem> clOrderItems = cloneOrderItems();

        final Iterator<OrderItem> orderItemIt = clOrderItems.iterator();
        while (orderItemIt.hasNext()) {

            OrderItem orderItem = orderItemIt.next();

            // getRefundedItems runs again for each order item and returns new copies each time, so
            // the name, modifiers and flags set below stay off the entries matched by other order
            // items.
            for (RefundItem refundItem : getRefundedItems()) {

                // Refund lines point at order items by id; copying the item's details lets the
                // refund entry display like the item it came from.
                if (orderItem.getId() == refundItem.getOrderItemId()) {
                    refundItem.setName(orderItem.getName());
                    refundItem.setPriceLevel(orderItem.getPriceLevel());
                    refundItem.setComment(orderItem.getComment());
                    refundItem.addModifiers(orderItem.getModifiers());

                    // Lowers the copy, not orderItems; only at exactly 0 does the iterator remove
                    // it, leaving the item shown just as refunded.
                    orderItem.setQuantity(orderItem.getQuantity() - refundItem.getQuantity());
                    if (orderItem.getQuantity() == 0) {
                        orderItemIt.remove();
                    }

                    // A line without refunded modifiers is treated as a whole-item refund; one
                    // with refunded modifiers goes to the partial list instead.
                    if (refundItem.getRefundedModifiers() == null || refundItem.getRefundedModifiers().length == 0) {
                        refundItem.setFullyRefunded(true);
                        if (fullRefundedItems.contains(refundItem)) {
                            int itemIndex = fullRefundedItems.indexOf(refundItem);
                            fullRefundedItems.get(itemIndex).setQuantity(
                                    (fullRefundedItems.get(itemIndex).getQuantity() + refundItem.getQuantity()));
                        } else {
                            fullRefundedItems.add(refundItem);
                        }
                    } else {
                        refundItem.setRefunded(true);
                        if (refundedItems.contains(refundItem)) {
                            int itemIndex = refundedItems.indexOf(refundItem);
                            refundedItems.get(itemIndex).setQuantity(
                                    (refundedItems.get(itemIndex).getQuantity() + refundItem.getQuantity()));
                        } else {
                            refundedItems.add(refundItem);
                        }
                    }
                }
            }
        }

        // The order of these addAll calls is the order in which entries reach the caller.
        itemsWithRefunds.addAll(clOrderItems);
        itemsWithRefunds.addAll(refundedItems);
        itemsWithRefunds.addAll(fullRefundedItems);
        itemsWithRefunds.addAll(getComboMealItems());
        itemsWithRefunds.addAll(getDiscountItems());

        return itemsWithRefunds;
    }

    /**
     * Splits each combo meal into its remaining part and its refunded part. With no refunds it
     * returns comboMeals itself. Otherwise the first call builds comboMealsWithRefunds, and later
     * calls return that cached list unchanged.
     */
    private List<OrderComboMeal> getComboMealItems() {

        if (refunds.size() == 0) return comboMeals;

        if (comboMealsWithRefunds == null) {

            comboMealsWithRefunds = new ArrayList<>();

            final Iterator<OrderComboMeal> orderComboMealIt = comboMeals.iterator();

            while (orderComboMealIt.hasNext()) {

                OrderComboMeal meal = orderComboMealIt.next();

                for (Refund refund : refunds) {

                    // A refund with no combos is skipped; combos in later refunds are still matched.
                    if (refund.getRefundCombos() == null || refund.getRefundCombos().isEmpty()) continue;

                    for (OrderComboMeal refundCombo : refund.getRefundCombos()) {

                        // Example: meal id 5 with quantity 2, and refunds A and B each holding
                        // combo 5 with quantity 1. A creates a refunded copy of quantity 1 and
                        // leaves the meal at 1. B is equal to that copy by OrderComboMeal.equals,
                        // so the branch below raises the copy to 2, and the meal reaches 0 and is
                        // removed.
                        if (meal.getId() == refundCombo.getId() && !comboMealsWithRefunds.contains(refundCombo)) {

                            OrderComboMeal refundedMeal = meal.copy();
                            // Edits the entry inside comboMeals itself, so after the first build
                            // comboMeals holds only unrefunded quantities.
                            meal.setQuantity(meal.getQuantity() - refundCombo.getQuantity());
                            refundedMeal.setQuantity(refundCombo.getQuantity());
                            refundedMeal.setFullyRefunded(true);

                            if (meal.getQuantity() == 0) {
                                orderComboMealIt.remove();
                            }

                            comboMealsWithRefunds.add(refundedMeal);
                        } else if (meal.getId() == refundCombo.getId() && comboMealsWithRefunds.contains(refundCombo)) {
                            // If an equal combo is already in comboMealsWithRefunds, the stored
                            // copy is updated, not added again: this refund's quantity is added to
                            // it, as the order's combo is reduced by it.
                            OrderComboMeal refundedMeal = comboMealsWithRefunds.get(comboMealsWithRefunds.indexOf(refundCombo));
                            meal.setQuantity(meal.getQuantity() - refundCombo.getQuantity());
                            refundedMeal.setQuantity(refundedMeal.getQuantity() + refundCombo.getQuantity());
                            refundedMeal.setFullyRefunded(true);

                            if (meal.getQuantity() == 0) {
                                orderComboMealIt.remove();
                            }
                        }

                    }
                }

            }

            // Remaining meals go in front before a stable sort by id, so each meal's remaining
            // entry comes before its refunded copy with the same id.
            comboMealsWithRefunds.addAll(0, comboMeals);
            Collections.sort(comboMealsWithRefunds, (meal1, meal2) -> Integer.compare(meal1.getId(), meal2.getId()));
        }

        return comboMealsWithRefunds;
    }

    /**
     * Applies the same splitting as getComboMealItems to discounts and caches the result in
     * discountsWithRefunds. The discounts list is lowered in place, and fully refunded entries are
     * removed from it.
     */
    private List<OrderDiscount> getDiscountItems() {

        if (refunds.size() == 0) return discounts;

        if (discountsWithRefunds == null) {

            discountsWithRefunds = new ArrayList<>();

            final Iterator<OrderDiscount> orderDiscountIt = discounts.iterator();

            while (orderDiscountIt.hasNext()) {

                OrderDiscount discount = orderDiscountIt.next();

                for (Refund refund : refunds) {

                    // A refund with no discounts is skipped; discounts in later refunds are still
                    // matched.
                    if (refund.getRefundDiscounts() == null || refund.getRefundDiscounts().isEmpty()) continue;

                    for (OrderDiscount refundDiscount : refund.getRefundDiscounts()) {

                        if (discount.getId() == refundDiscount.getId() && !discountsWithRefunds.contains(refundDiscount)) {

                            OrderDiscount refundedDiscount = discount.copy();
                            discount.setQuantity(discount.getQuantity() - refundDiscount.getQuantity());
                            refundedDiscount.setQuantity(refundDiscount.getQuantity());
                            refundedDiscount.setFullyRefunded(true);

                            if (discount.getQuantity() == 0) {
                                orderDiscountIt.remove();
                            }

                            discountsWithRefunds.add(refundedDiscount);
                        } else if (discount.getId() == refundDiscount.getId() && discountsWithRefunds.contains(refundDiscount)) {
                            // An equal discount is already stored, so its quantity grows by this
                            // refund's quantity instead of a second entry being added.
                            OrderDiscount refundedDiscount = discountsWithRefunds.get(discountsWithRefunds.indexOf(refundDiscount));
                            discount.setQuantity(discount.getQuantity() - refundDiscount.getQuantity());
                            refundedDiscount.setQuantity(refundedDiscount.getQuantity() + refundDiscount.getQuantity());
                            refundedDiscount.setFullyRefunded(true);

                            if (discount.getQuantity() == 0) {
                                orderDiscountIt.remove();
                            }
                        }

                    }
                }

            }

            // Remaining discounts go first; the stable sort by id then keeps each remaining
            // discount ahead of its refunded copy.
            discountsWithRefunds.addAll(0, discounts);
            Collections.sort(discountsWithRefunds, (discount1, discount2) -> Integer.compare(discount1.getId(), discount2.getId()));
        }

        return discountsWithRefunds;
    }

    /**
     * Returns "" when there is no creation time. Otherwise it shifts the time by the venue offset
     * and fills the "date_at_time" string resource with a date and a short time in the default
     * locale. venueInfo and its timezone must be set whenever createdAt is.
     */
    public String getCreatedAtFormatted() {
        if (createdAt == null) {
            return "";
        }
        Date timeDate = DateUtils.getDateWithTimezone(venueInfo.getTimezone().getOffset(), createdAt);
        return StringResourceManager.get().getString("date_at_time",
                new StringResourceParameter("date", DateUtils.formatStatusOrderingAdvanceCreateAtDate(timeDate)),
                new StringResourceParameter("time", DateFormat.getTimeInstance(DateFormat.SHORT).format(timeDate)));
    }

    /**
     * Shifts by the venue offset as getCreatedAtFormatted does but yields only a time string, or
     * "" when unset.
     */
    public String getPickupAtFormatted() {
        if (pickupAt == null) {
            return "";
        }
        Date timeDate = DateUtils.getDateWithTimezone(venueInfo.getTimezone().getOffset(), pickupAt);
        return DateUtils.dateToTimeString(timeDate);
    }

    /**
     * Same handling as getPickupAtFormatted, applied to the delivery time.
     */
    public String getDeliveryAtFormatted() {
        if (deliveryAt == null) {
            return "";
        }
        Date timeDate = DateUtils.getDateWithTimezone(venueInfo.getTimezone().getOffset(), deliveryAt);
        return DateUtils.dateToTimeString(timeDate);
    }

    /**
     * True only for the three sending states; a null status gives false.
     */
    public boolean isPlaced() {
        return getStatus() == OrderStatus.SEND_DELAYED ||
                getStatus() == OrderStatus.SEND_TRIED ||
                getStatus() == OrderStatus.SENT;
    }

    /**
     * Adds READY to the placed states.
     */
    public boolean isPending() {
        return isPlaced() || status == OrderStatus.READY;
    }

    /**
     * Returns a new list sorted by each card's first field value, where StringUtils.compare puts
     * null values before non-null ones; an absent or empty list gives an empty list, not null.
     */
    public List<DiscountCardType> getDiscountCardsSorted() {
        if (CollectionUtils.isEmpty(getDiscountCards())) {
            return new ArrayList<>();
        }

        return getDiscountCards().stream()
                .sorted((o1, o2) -> StringUtils.compare(o1.getFirstFieldValue(), o2.getFirstFieldValue()))
                .collect(Collectors.toList());
    }

    /**
     * Without catering info this gives 0 here and null from getSpecialInstructions.
     */
    public int getNumberOfPeople() {
        return cateringInfo != null ? cateringInfo.getNumberOfPeople() : 0;
    }

    public String getSpecialInstructions() {
        return cateringInfo != null ? cateringInfo.getSpecialInstructions() : null;
    }

    /**
     * Compares ids only, so a receipt with refreshed fields still equals its older copy.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof Receipt && ((Receipt) obj).id == id;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one, so any
     * new field must go at the same position in both. ableToCancel, discountCards and taxExemption
     * are not written, so a receipt read back holds true, null and 0 for them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.uuid);
        dest.writeString(this.receiptNumber);
        // Enums are stored as ordinals, with -1 for null; reordering enum constants changes what a
        // stored ordinal reads back as.
        dest.writeInt(this.orderType == null ? -1 : this.orderType.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeFloat(this.total);
        dest.writeFloat(this.subtotal);
        dest.writeFloat(this.discount);
        dest.writeFloat(this.deliveryFee);
        dest.writeFloat(this.tip);
        dest.writeFloat(this.tipRate);
        dest.writeFloat(this.tax);
        dest.writeTypedArray(this.orderItems, flags);
        dest.writeTypedList(this.comboMeals);
        // The refund caches are written too, so a receipt read back returns them as built instead
        // of rebuilding.
        dest.writeTypedList(this.comboMealsWithRefunds);
        dest.writeTypedList(this.discounts);
        dest.writeTypedList(this.discountsWithRefunds);
        dest.writeParcelable(this.venueInfo, flags);
        dest.writeParcelable(this.paymentInfo, flags);
        dest.writeTypedList(this.refunds);
        dest.writeFloat(this.refunded);
        // Dates are stored as epoch milliseconds, with -1 for null.
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeLong(this.pickupAt != null ? this.pickupAt.getTime() : -1);
        dest.writeSerializable(this.taxRates);
        dest.writeByte(this.isAsap ? (byte) 1 : (byte) 0);
        dest.writeLong(this.cancelUntil != null ? this.cancelUntil.getTime() : -1);
        dest.writeLong(this.deliveryAt != null ? this.deliveryAt.getTime() : -1);
        dest.writeParcelable(this.deliveryAdditionalInfo, flags);
        dest.writeLong(this.minimumSurcharge);
        dest.writeLong(this.minimalOrderAmount);
        dest.writeInt(this.statusChangedBy != null ? this.statusChangedBy.ordinal() : -1);
        dest.writeLong(this.subsidy);
        dest.writeByte(this.isScheduled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.cateringInfo, flags);
    }

    public Receipt() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote; one read out of place shifts every later
     * value.
     */
    protected Receipt(Parcel in) {
        this.id = in.readLong();
        this.uuid = in.readString();
        this.receiptNumber = in.readString();
        int tmpOrderType = in.readInt();
        // -1 gives null; any other value indexes values() and must be a valid ordinal.
        this.orderType = tmpOrderType == -1 ? null : OrderType.Type.values()[tmpOrderType];
        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : OrderStatus.values()[tmpStatus];
        this.total = in.readFloat();
        this.subtotal = in.readFloat();
        this.discount = in.readFloat();
        this.deliveryFee = in.readFloat();
        this.tip = in.readFloat();
        this.tipRate = in.readFloat();
        this.tax = in.readFloat();
        this.orderItems = in.createTypedArray(OrderItem.CREATOR);
        this.comboMeals = in.createTypedArrayList(OrderComboMeal.CREATOR);
        this.comboMealsWithRefunds = in.createTypedArrayList(OrderComboMeal.CREATOR);
        this.discounts = in.createTypedArrayList(OrderDiscount.CREATOR);
        this.discountsWithRefunds = in.createTypedArrayList(OrderDiscount.CREATOR);
        this.venueInfo = in.readParcelable(VenueInfo.class.getClassLoader());
        this.paymentInfo = in.readParcelable(PaymentInfo.class.getClassLoader());
        this.refunds = in.createTypedArrayList(Refund.CREATOR);
        this.refunded = in.readFloat();
        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);
        long tmpPickupAt = in.readLong();
        this.pickupAt = tmpPickupAt == -1 ? null : new Date(tmpPickupAt);
        // Unchecked cast, matching the HashMap<String, Double> that writeToParcel wrote with
        // writeSerializable.
        this.taxRates = (HashMap<String, Double>) in.readSerializable();
        this.isAsap = in.readByte() != 0;
        long tmpCancelUntil = in.readLong();
        this.cancelUntil = tmpCancelUntil == -1 ? null : new Date(tmpCancelUntil);
        long tmpDeliveryAt = in.readLong();
        this.deliveryAt = tmpDeliveryAt == -1 ? null : new Date(tmpDeliveryAt);
        this.deliveryAdditionalInfo = in.readParcelable(DeliveryAddress.class.getClassLoader());
        this.minimumSurcharge = in.readLong();
        this.minimalOrderAmount = in.readLong();
        int tmpStatusChangedBy = in.readInt();
        this.statusChangedBy = tmpStatusChangedBy == -1 ? null : OrderStatusChanger.values()[tmpStatusChangedBy];
        this.subsidy = in.readLong();
        this.isScheduled = in.readByte() != 0;
        this.cateringInfo = in.readParcelable(CateringInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Date getCancelUntil() {
        return cancelUntil;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public DeliveryAddress getDeliveryAdditionalInfo() {
        return deliveryAdditionalInfo;
    }

    public Date getDeliveryAt() {
        return deliveryAt;
    }

    public float getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * Widens the stored float to double.
     */
    public double getDiscount() {
        return discount;
    }

    public List<DiscountCardType> getDiscountCards() {
        return discountCards;
    }

    public long getId() {
        return id;
    }

    public long getMinimalOrderAmount() {
        return minimalOrderAmount;
    }

    public long getMinimumSurcharge() {
        return minimumSurcharge;
    }

    public OrderType.Type getOrderType() {
        return orderType;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public Date getPickupAt() {
        return pickupAt;
    }

    public float getRefunded() {
        return refunded;
    }

    public List<Refund> getRefunds() {
        return refunds;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public OrderStatusChanger getStatusChangedBy() {
        return statusChangedBy;
    }

    public long getSubsidy() {
        return subsidy;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTax() {
        return tax;
    }

    public float getTaxExemption() { return taxExemption; }

    public float getTip() {
        return tip;
    }

    public float getTipRate() {
        return tipRate;
    }

    /**
     * Net of refunds: a total of 20.0 with 5.5 refunded returns 14.5, while setTotal stores the
     * gross value.
     */
    public float getTotal() {
        return total - refunded;
    }

    public String getUuid() {
        return uuid;
    }

    public VenueInfo getVenueInfo() {
        return venueInfo;
    }

    public boolean isAbleToCancel() {
        return ableToCancel;
    }

    public boolean isAsap() {
        return isAsap;
    }

    public boolean isScheduled() {
        return isScheduled;
    }

    public void setAbleToCancel(boolean ableToCancel) {
        this.ableToCancel = ableToCancel;
    }

    public void setAsap(boolean asap) {
        isAsap = asap;
    }

    public void setCancelUntil(final Date cancelUntil) {
        this.cancelUntil = cancelUntil;
    }

    public void setComboMeals(List<OrderComboMeal> comboMeals) {
        this.comboMeals = comboMeals;
    }

    /**
     * Sets the list that getOrderItems returns for combos when refunds exist; a non-null value is
     * used as it is, without rebuilding.
     */
    public void setComboMealsWithRefunds(List<OrderComboMeal> comboMealsWithRefunds) {
        this.comboMealsWithRefunds = comboMealsWithRefunds;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeliveryAt(Date deliveryAt) {
        this.deliveryAt = deliveryAt;
    }

    public void setDeliveryFee(float deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setDiscounts(List<OrderDiscount> discounts) {
        this.discounts = discounts;
    }

    /**
     * Sets the list that getOrderItems returns for discounts when refunds exist; a non-null value
     * is used as it is, without rebuilding.
     */
    public void setDiscountsWithRefunds(List<OrderDiscount> discountsWithRefunds) {
        this.discountsWithRefunds = discountsWithRefunds;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMinimalOrderAmount(long minimalOrderAmount) { this.minimalOrderAmount = minimalOrderAmount; }

    public void setMinimumSurcharge(long minimumSurcharge) {
        this.minimumSurcharge = minimumSurcharge;
    }

    public void setOrderItems(OrderItem[] orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderType(OrderType.Type orderTypeName) {
        this.orderType = orderTypeName;
    }

    public void setPaymentInfo(PaymentInfo paymentInfo) {
        this.paymentInfo = paymentInfo;
    }

    public void setPickupAt(Date pickupAt) {
        this.pickupAt = pickupAt;
    }

    public void setReceiptNumber(String receiptNumber) {
        this.receiptNumber = receiptNumber;
    }

    public void setRefunded(float refunded) {
        this.refunded = refunded;
    }

    public void setRefunds(List<Refund> refunds) {
        this.refunds = refunds;
    }

    public void setScheduled(boolean scheduled) {
        isScheduled = scheduled;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setStatusChangedBy(final OrderStatusChanger statusChangedBy) {
        this.statusChangedBy = statusChangedBy;
    }

    public void setSubsidy(long subsidy) {
        this.subsidy = subsidy;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTip(float tip) {
        this.tip = tip;
    }

    public void setTipRate(float tipRate) {
        this.tipRate = tipRate;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public void setVenueInfo(VenueInfo venueInfo) {
        this.venueInfo = venueInfo;
    }
}
