/*
 * Models a discount card type with its pricing settings and the list of DiscountCardField entries
 * a card of that type asks for, filled by Gson through the SerializedName names. Helpers pick the
 * first non-blank field value, either among all fields or only among those with a referenceType,
 * and treat a missing discount as zero. Parcelling writes and reads the properties in one fixed
 * order, with the fields list nested through DiscountCardField's CREATOR.
 */
package com.dorrifen.sdk.models.discountcards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Objects

data class DiscountCardType(
    val id: Long,

    @SerializedName("type_id")
    val typeId: Long?,

    @SerializedName("reference_type")
    val referenceType: String?,

    val name: String?,

    val description: String?,

    val memc: Double?,

    @SerializedName("multiply_memc")
    val multiplyMemc: Boolean?,

    val discount: Double?,

    @SerializedName("max_number_in_cart")
    val maxNumberInCart: Int?,

    @SerializedName("is_vat_exempted")
    val isVatExempted: Boolean?,

    @SerializedName("is_visible")
    val isVisible: Boolean?,

    var fields: List<DiscountCardField>?
) : Cloneable, Parcelable {

    /**
     * Builds a new instance with the same scalar values; fields goes through clone(), and a null
     * list stays null.
     */
    public override fun clone(): DiscountCardType {
        return DiscountCardType(
            id,
            typeId,
            referenceType,
            name,
            description,
            memc,
            multiplyMemc,
            discount,
            maxNumberInCart,
            isVatExempted,
            isVisible,
            fields?.clone()
        )
    }

    /**
     * A field whose value is null or only whitespace is skipped, so values null, "  ", "123" give
     * "123".
     */
    fun getFirstFieldValue(): String? {
        // Returns the first non-blank field value, or null when no field has one or fields is
        // null.
        return fields?.firstOrNull { it.value.isNullOrBlank() == false }?.value
    }

    /**
     * Keeps the order of fields; returns null when fields is null and an empty list when no field
     * has a referenceType.
     */
    fun getFilteredFields(): List<DiscountCardField>? {
        return fields?.filter { it.referenceType != null }
    }

    /**
     * Filled fields without a referenceType are skipped: for A with no type followed by B typed
     * NUMERIC, this gives B where getFirstFieldValue gives A.
     */
    fun getFirstFilteredFieldValue(): String? {
        // Same rule as getFirstFieldValue. An empty filtered list, or one with no non-blank value,
        // returns null.
        return getFilteredFields()?.firstOrNull { it.value.isNullOrBlank() == false }?.value
    }

    /**
     * A null discount counts as 0.0.
     */
    fun getDiscountValue(): Double {
        return discount ?: 0.0
    }

    /**
     * Reads in exactly the order of writeToParcel; readValue keeps nullable numbers and booleans
     * null, and a list written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.createTypedArrayList(DiscountCardField)
    )

    /**
     * Compares all twelve constructor properties; fields is compared element by element through
     * DiscountCardField.equals, so a field's value matters but its validationError does not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscountCardType) return false
        return (id == other.id) && (typeId == other.typeId) && (referenceType == other.referenceType) && (name == other.name) && (description == other.description) && (memc == other.memc) && (multiplyMemc == other.multiplyMemc) && (discount == other.discount) && (maxNumberInCart == other.maxNumberInCart) && (isVatExempted == other.isVatExempted) && (isVisible == other.isVisible) && (fields == other.fields)
    }

    /**
     * Hashes the same twelve properties that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            id,
            typeId,
            referenceType,
            name,
            description,
            memc,
            multiplyMemc,
            discount,
            maxNumberInCart,
            isVatExempted,
            isVisible,
            fields
        )
    }

    /**
     * Any change here needs the same change in the parcel constructor; referenceType is a plain
     * String here, unlike the enum ordinal in DiscountCardField.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeValue(typeId)
        parcel.writeString(referenceType)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeValue(memc)
        parcel.writeValue(multiplyMemc)
        parcel.writeValue(discount)
        parcel.writeValue(maxNumberInCart)
        parcel.writeValue(isVatExempted)
        parcel.writeValue(isVisible)
        parcel.writeTypedList(fields)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DiscountCardType> {
        override fun createFromParcel(parcel: Parcel): DiscountCardType {
            return DiscountCardType(parcel)
        }

        override fun newArray(size: Int): Array<DiscountCardType?> {
            return arrayOfNulls(size)
        }
    }
}
