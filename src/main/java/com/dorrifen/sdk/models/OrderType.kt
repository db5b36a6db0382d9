/*
 * Holds one order type's settings for a venue, such as its kind, state, pickup and delivery
 * timing, cash amount and tip limits. Gson fills the fields from JSON through the SerializedName
 * keys. Parcelable support is written by hand: writeToParcel and CREATOR.createFromParcel must
 * handle the same fields in the same order. Each nullable enum, Boolean or Long is stored as an
 * int presence flag (0 for null, 1 for present) followed by its value.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Date

@JvmSuppressWildcards
data class OrderType(
    private var id: Int = 0,
    @SerializedName(value = "foodspot_id")
    var foodspotId: Long = 0,
    @SerializedName(value = "serving_time_id")
    var servingTimeId: Long = 0,
    @SerializedName(value = "type_id")
    var type: Type = Type.DINEIN,
    var state: State? = State.DISABLED,
    @SerializedName(value = "customer_phone_number")
    var customerPhoneNumber: String? = null,
    @SerializedName(value = "customer_account_vehicle_id")
    private var customerAccountVehicleId: String? = null,
    @SerializedName(value = "pickup_at")
    var pickupAt: Date? = null,
    @SerializedName(value = "pickup_asap")
    var isAsap: Boolean? = null,
    @SerializedName(value = "delivery_info")
    var deliveryInfo: DeliveryAddress? = null,
    @SerializedName(value = "delivery_asap")
    var deliveryAsap: Boolean? = null,
    @SerializedName(value = "delivery_at")
    var deliveryAt: Date? = null,
    @SerializedName(value = "trigger_type")
    var triggerType: Order.TriggerType? = null,
    @SerializedName(value = "unpaid_pos_ticket_id")
    var unpaidPOSTicketId: Long? = null,
    @SerializedName(value = "customer_cash_amount")
    private var customerCashAmount: Int = 0,
    @SerializedName(value = "tip_max")
    var tipMax: Int = 0,
    @SerializedName(value = "tip_default")
    var tipDefault: Int = 0
) : Parcelable {
    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderType> = object : Parcelable.Creator<OrderType> {
            override fun createFromParcel(source: Parcel): OrderType {
                // Arguments are read in the exact order writeToParcel wrote them; any change on
                // one side must be made on the other.
                return OrderType(
                    source.readInt(),
                    source.readLong(),
                    source.readLong(),
                    Type.valueOf(source.readString()!!),
                    if (source.readInt() == 0) null else State.valueOf(source.readString()!!),
                    source.readString(),
                    source.readString(),
                    source.readSerializable() as Date?,
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readParcelable(OrderType::class.java.classLoader),
                    if (source.readInt() == 0) null else source.readInt() != 0,
                    source.readSerializable() as Date?,
                    if (source.readInt() == 0) null else Order.TriggerType.valueOf(source.readString()!!),
                    if (source.readInt() == 0) null else source.readLong(),
                    source.readInt(),
                    source.readInt(),
                    source.readInt()
                )
            }

            override fun newArray(size: Int): Array<OrderType?> = arrayOfNulls(size)
        }
    }

    /**
     * The SerializedName strings repeat each constant's numeric id, so a JSON type_id such as "7"
     * maps to DELIVERY.
     */
    enum class Type(val id: Int) {
        @SerializedName(value = "1")
        DINEIN(1),

        @SerializedName(value = "4")
        DINEIN_QS(4),

        @SerializedName(value = "6")
        TAKEOUT(6),

        @SerializedName(value = "7")
        DELIVERY(7),

        @SerializedName(value = "8")
        CURBSIDE(8),

        @SerializedName(value = "9")
        FOODSPOT(9),

        @SerializedName(value = "10")
        CATERING_DELIVERY(10);

        companion object {

            /**
             * Gets OrderType.Type.* from id
             * @param typeId client id, ie OrderType.Type.DINEIN.getId
             * @return internal enum
             */
            @JvmStatic
            fun getTypeFromId(typeId: Int): Type? {
                // Linear scan over the constants; an unmatched id such as 5 returns null.
                for (type in values()) {
                    if (type.id == typeId)
                        return type
                }
                return null
            }
        }
    }

    fun getId(): Int {
        return id
    }

    // Also switches the type when the id matches a known type
    fun setId(id: Int) {
        this.id = id
        // An unknown id leaves type unchanged. For example, setId(7) stores 7 and sets DELIVERY,
        // but setId(2) stores 2 and keeps the previous type.
        type = Type.getTypeFromId(id) ?: return
    }

    /**
     * Comes from type, not from the id field, so it can differ from getId() after setId with an
     * unknown id.
     */
    fun getTypeId(): Int {
        return type.id
    }

    fun setCustomerAccountVehicleId(customerAccountVehicleId: String?) {
        this.customerAccountVehicleId = customerAccountVehicleId
    }

    fun setCustomerCashAmount(cashAmount: Int) {
        customerCashAmount = cashAmount
    }

    fun isDisabled(): Boolean {
        // True for a null state and for every state other than ACTIVE. For an enum, identity
        // comparison gives the same result as equality.
        return state !== State.ACTIVE
    }

    fun isSmartOrderType(): Boolean {
        // Only these three types count; DINEIN, DELIVERY, FOODSPOT and CATERING_DELIVERY do not.
        return type == Type.DINEIN_QS || type == Type.TAKEOUT || type == Type.CURBSIDE
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(id)
            writeLong(foodspotId)
            writeLong(servingTimeId)
            writeString(type.name)
            // Writes the presence flag first, so createFromParcel knows whether a name string
            // follows.
            if (state == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(state!!.name)
            }
            writeString(customerPhoneNumber)
            writeString(customerAccountVehicleId)
            // pickupAt and deliveryAt go through Java serialization, which can carry null without
            // a separate flag.
            writeSerializable(pickupAt)
            if (isAsap == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isAsap == true) 1 else 0)
            }
            writeParcelable(deliveryInfo, flags)
            if (deliveryAsap == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (deliveryAsap == true) 1 else 0)
            }
            writeSerializable(deliveryAt)
            if (triggerType == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeString(triggerType!!.name)
            }
            if (unpaidPOSTicketId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(unpaidPOSTicketId!!)
            }
            writeInt(customerCashAmount)
            writeInt(tipMax)
            writeInt(tipDefault)
        }
    }
}
