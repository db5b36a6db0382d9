/*
 * Parcelable, Gson-mapped model of a venue's food spot with location, pricing and serving-time
 * data. isOpen answers from servingTimes alone: it returns false when there are none and otherwise
 * defers to ServingTimeUtil. writeToParcel and Creator.createFromParcel must keep the same field
 * order, because a Parcel carries no field names. Country and each ServingTime are written with
 * their own parcel code, and the serving-time list is preceded by a presence flag and a count.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.utils.ServingTimeUtil

/**
 * Foodspot represents a 'food spot' of a venue - a place where order can be fulfilled.
 */
data class Foodspot(
    /** Foodspot unique identifier */
    var id: Long,
    @SerializedName("area_id")
    val areaId: Long,
    @SerializedName("venue_id")
    val venueId: Long,
    @SerializedName("country_id")
    val countryId: Int,
    /** Discount, as a percentage */
    @SerializedName("discount")
    val discountPercent: Float,
    /** Foodspot's Country object. Check [Country] */
    val country: Country?,
    /** Foodspot's name */
    val name: String?,
    /** Foodspot's code */
    val code: String?,
    /** Address where foodspot is located */
    val address: String?,
    /** Location's address city name */
    val city: String?,
    /** Location's address zip code */
    val zip: String?,
    /** Location's address latitude */
    val latitude: Double,
    /** Location's address longitude */
    val longitude: Double,
    /** Foodspot's apartment name */
    val apartment: String?,
    /** Foodspot's additional note */
    val note: String?,
    /** Foodspot's serving times */
    @SerializedName("serving_times")
    val servingTimes: List<ServingTime>?,
    /** Minimum order amount for a foodspot */
    @SerializedName("min_order_amount")
    val minOrderAmount: Long,
    /** Foodspot subsidy */
    val subsidy: Long
): Parcelable {

    /**
     * @return a boolean value to indicate whether the foodspot is currently open.
     */
    fun isOpen(): Boolean {
        // Null and empty lists both count as closed, and this check also lets the else branch use
        // servingTimes as non-null.
        return if (servingTimes.isNullOrEmpty()) {
            false
        } else {
            ServingTimeUtil.isSelectedDateInServingTimes(servingTimes)
        }
    }

    override fun describeContents() = 0

    /**
     * Every write here has a matching read at the same position in createFromParcel, so inserting,
     * removing or reordering a field on only one side shifts every later read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(areaId)
        out.writeLong(venueId)
        out.writeInt(countryId)
        out.writeFloat(discountPercent)
        // country may be null, and writeParcelable records that. The matching read uses this
        // class's loader to rebuild a Country.
        out.writeParcelable(country, flags)
        out.writeString(name)
        out.writeString(code)
        out.writeString(address)
        out.writeString(city)
        out.writeString(zip)
        out.writeDouble(latitude)
        out.writeDouble(longitude)
        out.writeString(apartment)
        out.writeString(note)
        // The 0/1 flag keeps null distinct from an empty list: null writes just 0, an empty list
        // writes 1 then size 0, and two entries write 1, then 2, then both entries' fields.
        if (servingTimes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(servingTimes.size)
            // Entries are written without a class tag, so the reader must call ServingTime.CREATOR
            // directly for each one.
            servingTimes.forEach { it.writeToParcel(out, flags) }
        }
        out.writeLong(minOrderAmount)
        out.writeLong(subsidy)
    }

    class Creator : Parcelable.Creator<Foodspot> {
        override fun createFromParcel(parcel: Parcel): Foodspot {
            val id = parcel.readLong()
            val areaId = parcel.readLong()
            val venueId = parcel.readLong()
            val countryId = parcel.readInt()
            val discountPercent = parcel.readFloat()
            val country = parcel.readParcelable<Country>(Foodspot::class.java.classLoader)
            val name = parcel.readString()
            val code = parcel.readString()
            val address = parcel.readString()
            val city = parcel.readString()
            val zip = parcel.readString()
            val latitude = parcel.readDouble()
            val longitude = parcel.readDouble()
            val apartment = parcel.readString()
            val note = parcel.readString()
            val servingTimes = if (parcel.readInt() == 0) null else {
                // Reads the count written after the flag, then exactly that many entries, into a
                // list preallocated to that size.
                val size = parcel.readInt()
                ArrayList<ServingTime>(size)
                    .apply {
                        for (i in 0 until size) {
                            add(ServingTime.CREATOR.createFromParcel(parcel))
                        }
                    }
            }
            val minOrderAmount = parcel.readLong()
            val subsidy = parcel.readLong()

            // Arguments are positional and must follow the primary constructor's parameter order.
            return Foodspot(
                id, areaId, venueId, countryId, discountPercent, country, name, code,
                address, city, zip, latitude, longitude, apartment, note, servingTimes,
                minOrderAmount, subsidy
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Foodspot>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Foodspot> = Creator()
    }
}
