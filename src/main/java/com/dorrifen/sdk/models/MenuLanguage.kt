/*
 * Holds one menu language that Gson reads through the snake_case keys, and passes it between
 * Android components as a Parcelable.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MenuLanguage(
    val id: Int = 0,
    @SerializedName("parent_type")
    val parentType: String? = null,
    @SerializedName("parent_id")
    val parentId: Int = 0,
    val name: String? = null,
    val code: String? = null,
    @SerializedName("is_default")
    val isDefault: Boolean = false,
    var state: State = State.DISABLED
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back in the same order, so
     * any new field must be added to both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(parentType)
        parcel.writeInt(parentId)
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(if (isDefault) 1 else 0)
        // Stores the enum constant's name, not its ordinal.
        parcel.writeString(state.name)
    }

    class Creator : Parcelable.Creator<MenuLanguage> {
        override fun createFromParcel(parcel: Parcel): MenuLanguage {
            // valueOf throws if the stored name matches no State constant, and the non-null
            // assertion throws on a null string.
            return MenuLanguage(
                id = parcel.readInt(),
                parentType = parcel.readString(),
                parentId = parcel.readInt(),
                name = parcel.readString(),
                code = parcel.readString(),
                isDefault = parcel.readInt() != 0,
                state = State.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<MenuLanguage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Makes CREATOR a static Java field, which the Parcelable framework looks up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MenuLanguage> = Creator()
    }
}
