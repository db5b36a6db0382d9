package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Model class representing a food type.
 */
data class FoodType(
    /** Vague food type key. It can either be "vegan", "vegetarian" or "alcohol" */
    @SerializedName("id")
    var foodTypeKey: Type? = null,
    /** Localized name of this food type */
    @SerializedName("translated_name")
    var foodTypeName: String? = null
) : Parcelable {

    /** Possible values for [foodTypeKey] */
    enum class Type {
        @SerializedName("vegan")
        VEGAN,
        @SerializedName("vegetarian")
        VEGETARIAN,
        @SerializedName("alcohol")
        ALCOHOL,
        /**
         * Has no serialized name, so no JSON key maps to it through these annotations.
         */
        UNKNOWN
        ;

        /**
         * Returns a specific tag ("A" for VEGETARIAN, "B" for VEGAN, "C" for ALCOHOL,
         * empty string "" for UNKNOWN) for the given [Type].
         */
        fun getFoodTypeTag(): String {
            // Tags are single letters keyed to the type, and UNKNOWN maps to an empty tag.
            return when (this) {
                VEGETARIAN -> "A"

                VEGAN -> "B"

                ALCOHOL -> "C"

                else -> ""
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (foodTypeKey == null) {
            // A 0 marker means no key was written, and the reader must check it before reading the
            // name.
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The enum constant name is written so Type.valueOf can restore it, which means
            // renaming a constant breaks parcels already written.
            out.writeString(foodTypeKey?.name)
        }
        out.writeString(foodTypeName)
    }

    class Creator : Parcelable.Creator<FoodType> {
        override fun createFromParcel(parcel: Parcel) =
            FoodType(
                if (parcel.readInt() == 0) null else Type.valueOf(parcel.readString()!!),
                parcel.readString()
            )

        override fun newArray(size: Int) = arrayOfNulls<FoodType>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FoodType> = Creator()
    }
}
