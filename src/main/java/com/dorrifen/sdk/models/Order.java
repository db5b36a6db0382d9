/*
 * Holds one order as parsed from JSON by Gson (per the SerializedName keys) and moves it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must list the
 * fields in exactly the same order, because the parcel carries no field names. Enums travel as
 * ordinals and dates as epoch milliseconds, with -1 standing for null in both cases. The timestamp
 * formatters shift a stored Date into a caller-given timezone through DateUtils before rendering
 * it. getTotal reports the amount net of refunds, and the status predicates group OrderStatus
 * values into placed and pending.
 */
package com.dorrifen.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorrifen.sdk.models.receipt.OrderComboMeal;
import com.dorrifen.sdk.models.receipt.OrderDiscount;
import com.dorrifen.sdk.models.receipt.OrderItem;
import com.dorrifen.sdk.resources.StringResourceManager;
import com.dorrifen.sdk.resources.StringResourceParameter;
import com.dorrifen.sdk.utils.DateUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

public class Order implements Parcelable {
    private long id;
    private String code;
    private String uuid;
    @SerializedName("venue_id")
    private long venueId;
    @SerializedName("payment_status")
    private PaymentStatus paymentStatus;
    private OrderStatus status;
    /**
     * Starts as true, so an order counts as cancellable unless told otherwise; Gson fills fields
     * after the no-arg constructor runs, so this value stays when the JSON lacks an ableToCancel
     * key.
     */
    private boolean ableToCancel = true;
    @SerializedName("trigger_type")
    private TriggerType triggerType;
    @SerializedName("status_changed_by")
    private OrderStatusChanger statusChangedBy;
    /**
     * Holds an OrderType.Type constant parsed from the order_type key; getOrderType and
     * setOrderTypeId read and write it.
     */
    @SerializedName("order_type")
    private OrderType.Type orderTypeId;
    @SerializedName("pos_ticket_code")
    private String posTicketCode;

    @SerializedName("send_at")
    private Date sendAt;
    @SerializedName("created_at")
    private Date createdAt;
    @SerializedName("pickup_at")
    private Date pickupAt;
    @SerializedName("delivery_at")
    private Date deliveryAt;
    @SerializedName("regret_cancel_until")
    private Date cancelUntil;

    @SerializedName("combo_meals")
    private List<OrderComboMeal> comboMeals;
    private List<OrderDiscount> discounts;
    @SerializedName("order_items")
    private OrderItem[] orderItems;
    private Payment[] payments;

    /**
     * Gross amount; getTotal subtracts refunded from it rather than returning it directly.
     */
    private float total;
    private float subtotal;
    private float tax;
    private float refunded;
    @SerializedName("is_customer_arrived")
    private boolean isCustomerArrived;
	/**
	 * A long, unlike the float amounts above; it is parcelled just before ableToCancel.
	 */
	private long subsidy;

    @SerializedName("customer_account_info")
    private CustomerAccountInfo customerAccountInfo;
    @SerializedName("venue_info")
    private VenueInfo venueInfo;
    @SerializedName("order_additional_info")
    private OrderAdditionalInfo orderAdditionalInfo;
    @SerializedName("additional_delivery_info")
    private DeliveryAddress deliveryAdditionalInfo;
    @SerializedName("order_type_properties")
    private OrderTypeProperties orderTypeProperties;

    /**
     * Upper-cases the stored code, so "ab12" comes back as "AB12", and returns an empty string
     * instead of null when no code is set.
     */
    public String getCode() {
        return code != null ? code.toUpperCase() : "";
    }

    /**
     * Shifts pickupAt into the given timezone through DateUtils, then renders only its time of
     * day.
     */
    public String getPickupAtFormatted(final String timezone){
        Date pickupDate = DateUtils.getDateWithTimezone(timezone, pickupAt);
        return DateUtils.dateToTimeString(pickupDate);
    }

    /**
     * Same steps as the pickup formatter, applied to deliveryAt.
     */
    public String getDeliveryAtFormated(final String timezone) {
        Date deliveryDate = DateUtils.getDateWithTimezone(timezone, deliveryAt);
        return DateUtils.dateToTimeString(deliveryDate);
    }

    /**
     * Builds the "date_at_time" string resource from two parts: a date part produced by DateUtils
     * and a time part in the device locale's short time style.
     */
    public String getCreatedAtFormatted(final String timezone){
        Date createOrderDate = DateUtils.getDateWithTimezone(timezone, createdAt);
        String dateFormated = DateUtils.formatStatusOrderingAdvanceCreateAtDate(createOrderDate);
        // DateFormat.getTimeInstance uses the default locale, so the time text differs by device
        // language, for example "3:05 PM" against "15:05".
        String timeFormated = DateFormat.getTimeInstance(DateFormat.SHORT).format(createOrderDate);
        return StringResourceManager.get().getString("date_at_time",
                new StringResourceParameter("date", dateFormated),
                new StringResourceParameter("time", timeFormated));
    }

    /**
     * Returns false when triggerType is null or REGULAR.
     */
    public boolean isSmartOrder() {
        return triggerType == TriggerType.SMART;
    }

    /**
     * Checks if the order status is one of the sent or sending states.
     */
    public boolean isPlaced() {
        // A null status matches none of the three constants, so the method returns false.
        return this.getStatus() == OrderStatus.SEND_DELAYED
                || this.getStatus() == OrderStatus.SEND_TRIED
                || this.getStatus() == OrderStatus.SENT;
    }

    /**
     * READY orders count as pending but not as placed, so isPending is true for four statuses.
     */
    public boolean isPending() {
        return this.isPlaced() || this.status == OrderStatus.READY;
    }

    /**
     * Gson maps the JSON strings "1" and "2" onto these constants, and typeId keeps the same
     * numbers for code that works with ints.
     */
    public enum TriggerType {
        @SerializedName("1")
        REGULAR(1),
        @SerializedName("2")
        SMART(2);

        private int typeId;

        TriggerType(int typeId) {
            this.typeId = typeId;
        }

        public int getId() {
            return this.typeId;
        }

        /**
         * Scans the constants linearly and returns null for any id without a match, such as 3.
         */
        public static TriggerType getTypeById(int id) {
            for (TriggerType t : TriggerType.values()) {
                if (t.typeId == id) {
                    return t;
                }
            }
            return null;
        }
    }

    /**
     * Public no-arg constructor, which Gson uses to create the instance before it fills the
     * fields.
     */
    public Order() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every write here has a matching read at the same position in the Parcel constructor;
        // adding, removing or reordering a write without changing the reads shifts every later
        // field.
        dest.writeLong(this.id);
        dest.writeString(this.code);
        dest.writeString(this.uuid);
        dest.writeLong(this.venueId);
        // Writes the ordinal, or -1 for null. Reordering the constants of these enums therefore
        // changes how an already-written parcel decodes.
        dest.writeInt(this.orderTypeId == null ? -1 : this.orderTypeId.ordinal());
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeInt(this.paymentStatus == null ? -1 : this.paymentStatus.ordinal());
        // Stored as epoch milliseconds; a null Date is written as -1 and read back as null.
        dest.writeLong(this.sendAt != null ? this.sendAt.getTime() : -1);
        // Nested Parcelables receive the same flags that the caller passed in.
        dest.writeTypedArray(this.orderItems, flags);
        dest.writeLong(this.pickupAt != null ? this.pickupAt.getTime() : -1);
        dest.writeLong(this.cancelUntil != null ? this.cancelUntil.getTime() : -1);
        dest.writeFloat(this.total);
        dest.writeFloat(this.subtotal);
        dest.writeFloat(this.tax);
        dest.writeFloat(this.refunded);
        // writeParcelable stores the class name along with the object, so readParcelable can
        // recreate the right type.
        dest.writeParcelable(this.venueInfo, flags);
        dest.writeTypedArray(this.payments, flags);
        dest.writeLong(this.createdAt != null ? this.createdAt.getTime() : -1);
        dest.writeParcelable(this.deliveryAdditionalInfo, flags);
        dest.writeLong(this.deliveryAt != null ? this.deliveryAt.getTime() : -1);
        dest.writeParcelable(this.orderTypeProperties, flags);
        dest.writeParcelable(this.orderAdditionalInfo, flags);
        dest.writeParcelable(this.customerAccountInfo, flags);
        // Typed lists are written without per-element class names, so the reader must supply the
        // matching CREATOR.
        dest.writeTypedList(this.comboMeals);
        dest.writeTypedList(this.discounts);
        // Booleans travel as a single byte, 1 or 0.
        dest.writeByte(this.isCustomerArrived ? (byte) 1 : (byte) 0);
        dest.writeInt(this.statusChangedBy == null ? -1 : this.statusChangedBy.ordinal());
        dest.writeInt(this.triggerType == null ? -1 : this.triggerType.ordinal());
        dest.writeString(this.posTicketCode);
        // ableToCancel is written last, after subsidy.
        dest.writeLong(this.subsidy);
        dest.writeByte(this.ableToCancel ? (byte) 1 : (byte) 0);
    }

    protected Order(Parcel in) {
        // Reset explicitly; the parcelled value of ableToCancel is read last and overrides this.
        ableToCancel = true;

        // Reads mirror writeToParcel in the same order, from id through to ableToCancel.
        this.id = in.readLong();
        this.code = in.readString();
        this.uuid = in.readString();
        this.venueId = in.readLong();

        int tmpOrderTypeId = in.readInt();
        // The ordinal indexes values(); -1 gives null. An ordinal written by an enum with more
        // constants than this one would throw ArrayIndexOutOfBoundsException.
        this.orderTypeId = tmpOrderTypeId == -1 ? null : OrderType.Type.values()[tmpOrderTypeId];

        int tmpStatus = in.readInt();
        this.status = tmpStatus == -1 ? null : OrderStatus.values()[tmpStatus];

        int tmpPaymentStatus = in.readInt();
        this.paymentStatus = tmpPaymentStatus == -1 ? null : PaymentStatus.values()[tmpPaymentStatus];
        long tmpSendAt = in.readLong();
        // A value of -1 becomes null, and any other value becomes a Date with that epoch value,
        // for example 0 gives 1970-01-01T00:00Z.
        this.sendAt = tmpSendAt == -1 ? null : new Date(tmpSendAt);

        // Requires the OrderItem CREATOR because writeTypedArray stores no class names.
        this.orderItems = in.createTypedArray(OrderItem.CREATOR);

        long tmpPickupAt = in.readLong();
        this.pickupAt = tmpPickupAt == -1 ? null : new Date(tmpPickupAt);

        long tmpCancelUntil = in.readLong();
        this.cancelUntil = tmpCancelUntil == -1 ? null : new Date(tmpCancelUntil);

        this.total = in.readFloat();
        this.subtotal = in.readFloat();
        this.tax = in.readFloat();
        this.refunded = in.readFloat();

        // Each nested object uses its own class's loader so the stored class name can be resolved.
        this.venueInfo = in.readParcelable(VenueInfo.class.getClassLoader());
        this.payments = in.createTypedArray(Payment.CREATOR);

        long tmpCreatedAt = in.readLong();
        this.createdAt = tmpCreatedAt == -1 ? null : new Date(tmpCreatedAt);

        this.deliveryAdditionalInfo = in.readParcelable(DeliveryAddress.class.getClassLoader());
        long tmpDeliveryAt = in.readLong();
        this.deliveryAt = tmpDeliveryAt == -1 ? null : new Date(tmpDeliveryAt);
        this.orderTypeProperties = in.readParcelable(OrderTypeProperties.class.getClassLoader());
        this.orderAdditionalInfo = in.readParcelable(OrderAdditionalInfo.class.getClassLoader());
        this.customerAccountInfo = in.readParcelable(CustomerAccountInfo.class.getClassLoader());
        this.comboMeals = in.createTypedArrayList(OrderComboMeal.CREATOR);
        this.discounts = in.createTypedArrayList(OrderDiscount.CREATOR);
        // Any nonzero byte reads as true.
        this.isCustomerArrived = in.readByte() != 0;
        int tmpStatusChangedBy = in.readInt();
        this.statusChangedBy = tmpStatusChangedBy == -1 ? null : OrderStatusChanger.values()[tmpStatusChangedBy];
        int tmpTriggerType = in.readInt();
        this.triggerType = tmpTriggerType == -1 ? null : TriggerType.values()[tmpTriggerType];
        this.posTicketCode = in.readString();
        this.subsidy = in.readLong();
        // The last value in the parcel, matching the final write in writeToParcel.
        this.ableToCancel = in.readByte() != 0;
    }

    /**
     * Android's Parcelable mechanism looks up this static CREATOR field to rebuild Order instances
     * and arrays of them.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public Date getCancelUntil() {
        return cancelUntil;
    }

    public List<OrderComboMeal> getComboMeals() {
        return comboMeals;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public CustomerAccountInfo getCustomerAccountInfo() {
        return customerAccountInfo;
    }

    /**
     * Returns the object parsed from the additional_delivery_info key.
     */
    public DeliveryAddress getDeliveryAddress() {
        return deliveryAdditionalInfo;
    }

    public Date getDeliveryAt() {
        return deliveryAt;
    }

    public List<OrderDiscount> getDiscounts() {
        return discounts;
    }

    public long getId() {
        return id;
    }

    public OrderAdditionalInfo getOrderAdditionalInfo() {
        return orderAdditionalInfo;
    }

    public OrderItem[] getOrderItems() {
        return orderItems;
    }

    public OrderType.Type getOrderType() {
        return orderTypeId;
    }

    public OrderTypeProperties getOrderTypeProperties() {
        return orderTypeProperties;
    }

    public PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    public Payment[] getPayments() {
        return payments;
    }

    public Date getPickupAt() {
        return pickupAt;
    }

    public String getPosTicketCode() {
        return posTicketCode;
    }

    public float getRefunded() {
        return refunded;
    }

    public Date getSendAt() {
        return sendAt;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public OrderStatusChanger getStatusChangedBy() {
        return statusChangedBy;
    }

    public float getSubtotal() {
        return subtotal;
    }

    public float getTax() {
        return tax;
    }

    /**
     * Returns the net amount; for example, total 20.0 and refunded 5.0 give 15.0. setTotal stores
     * the gross figure, so a value set there does not come back unchanged unless refunded is zero.
     */
    public float getTotal() {
        return total - refunded;
    }

    public TriggerType getTriggerType() {
        return triggerType;
    }

    public String getUuid() {
        return uuid;
    }

    public long getVenueId() {
        return venueId;
    }

    public VenueInfo getVenueInfo() {
        return venueInfo;
    }

    public boolean isCustomerArrived() {
        return isCustomerArrived;
    }

    public void setAbleToCancel(boolean ableToCancel) {
        this.ableToCancel = ableToCancel;
    }

    public void setCancelUntil(Date cancelUntil) {
        this.cancelUntil = cancelUntil;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComboMeals(List<OrderComboMeal> comboMeals) {
        this.comboMeals = comboMeals;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setCustomerAccountInfo(CustomerAccountInfo customerAccountInfo) {
        this.customerAccountInfo = customerAccountInfo;
    }

    /**
     * Writes the same field that additional_delivery_info fills during parsing.
     */
    public void setDeliveryAddress(DeliveryAddress address) {
        this.deliveryAdditionalInfo = address;
    }

    public void setDiscounts(List<OrderDiscount> discounts) {
        this.discounts = discounts;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOrderAdditionalInfo(OrderAdditionalInfo orderAdditionalInfo) {
        this.orderAdditionalInfo = orderAdditionalInfo;
    }

    public void setOrderItems(OrderItem[] orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderTypeId(OrderType.Type orderTypeId) {
        this.orderTypeId = orderTypeId;
    }

    public void setOrderTypeProperties(OrderTypeProperties orderTypeProperties) {
        this.orderTypeProperties = orderTypeProperties;
    }

    public void setPaymentStatus(PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setPayments(Payment[] payments) {
        this.payments = payments;
    }

    public void setPickupAt(Date pickupAt) {
        this.pickupAt = pickupAt;
    }

    public void setRefunded(float refunded) {
        this.refunded = refunded;
    }

    public void setSendAt(Date sendAt) {
        this.sendAt = sendAt;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setStatusChangedBy(final OrderStatusChanger statusChangedBy) {
        this.statusChangedBy = statusChangedBy;
    }

    public void setSubtotal(float subtotal) {
        this.subtotal = subtotal;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public void setTriggerType(TriggerType triggerType) {
        this.triggerType = triggerType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Replaces venueInfo only; venueId is a separate field and keeps its value.
     */
    public void setVenue(VenueInfo venueInfo) {
        this.venueInfo = venueInfo;
    }

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }

    public boolean isAbleToCancel() {
        return ableToCancel;
    }

	public void setSubsidy(long subsidy) {
        this.subsidy = subsidy;
    }

    public long getSubsidy() {
        return subsidy;
    }
}
