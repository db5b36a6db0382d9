/*
 * Pairs an order type id with an optional price configuration type, filled by Gson from type_id
 * and price_configuration. It is passed between Android components through a hand-written parcel
 * layout: the id as an int, then a 0/1 presence flag, and when the flag is 1 the enum constant's
 * name.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@JvmSuppressWildcards
data class OrderTypeConfiguration(
    @SerializedName("type_id")
    val orderTypeId: Int = 0,
    @SerializedName("price_configuration")
    val priceConfiguration: PriceConfiguration.Type? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(orderTypeId)
        if (priceConfiguration == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The enum is stored by name and restored with valueOf, so the writer and reader must
            // use the same constant names.
            dest.writeString(priceConfiguration.name)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<OrderTypeConfiguration> =
                object : Parcelable.Creator<OrderTypeConfiguration> {

                    override fun createFromParcel(source: Parcel): OrderTypeConfiguration {
                        return OrderTypeConfiguration(
                                source.readInt(),
                                if (source.readInt() == 0) null else
                                    PriceConfiguration.Type.valueOf(source.readString()!!)
                        )
                    }

                    override fun newArray(size: Int): Array<OrderTypeConfiguration?> = arrayOfNulls(size)
                }
    }
}
