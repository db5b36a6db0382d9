/*
 * Holds one store's delivery estimate together with a token, filled by Gson and carried across
 * components through a Parcel. The estimated time is kept as an ISO 8601 string and is converted
 * to a Date only when asked for.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.dorrifen.sdk.utils.DateUtils
import java.util.Date

class DeliveryPromise(val token: String?, @SerializedName("store_id") val storeId:Int, @SerializedName("estimated_delivery_time") val estimatedDeliveryTime: String?):Parcelable {

    /**
     * Reads token, storeId and time in the same order that writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeInt(storeId)
        parcel.writeString(estimatedDeliveryTime)
    }

    /**
     * Parses the stored string through DateUtils on every call, with no cached result.
     */
    fun getEstimatedTime(): Date = DateUtils.getDateForISO8601String(estimatedDeliveryTime)

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeliveryPromise> {
        override fun createFromParcel(parcel: Parcel): DeliveryPromise {
            return DeliveryPromise(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryPromise?> {
            return arrayOfNulls(size)
        }
    }
}
