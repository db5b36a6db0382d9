/*
 * Holds an order type id with its subcategories and parcels them as the id, the list size, then
 * each subcategory; createFromParcel reads them back in that exact order.
 */
package com.dorrifen.menuwhite.data

import android.os.Parcel
import android.os.Parcelable
import com.dorrifen.sdk.models.Subcategory

data class KeyMenuData(val orderTypeId : Int,
             val subcategories : MutableList<Subcategory>) : Parcelable {
    class Creator : Parcelable.Creator<KeyMenuData> {

        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): KeyMenuData {
            return KeyMenuData(parcel.readInt(),
					mutableListOf<Subcategory?>().apply {
						// This count comes from writeToParcel, and reading a different number of
						// entries would misalign the parcel.
						val size = parcel.readInt()
						for(i in 0 until size) {
							add(parcel.readParcelable(KeyMenuData::class.java.classLoader))
						}
					} as MutableList<Subcategory>)
		}

        override fun newArray(size: Int): Array<KeyMenuData?> {
            return arrayOfNulls(size)
        }
    }

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(orderTypeId)
		out.writeInt(subcategories.size)
		subcategories.forEach { out.writeParcelable(it, flags) }
	}

	companion object {
        @JvmField val CREATOR: Parcelable.Creator<KeyMenuData> = Creator()
    }

}
