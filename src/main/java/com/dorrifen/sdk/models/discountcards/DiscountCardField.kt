/*
 * Models one input field of a discount card. The constructor properties describe the field and are
 * read from JSON through the SerializedName names. The mutable value and validationError are
 * filled in later. Because the class is Parcelable, the parcel constructor must read in the same
 * order that writeToParcel writes. The value is carried across the parcel, but validationError is
 * not. clone copies both mutable properties, while equals and hashCode use value and ignore
 * validationError.
 */
package com.dorrifen.sdk.models.discountcards

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.Objects

data class DiscountCardField(
    val id: Long,

    @SerializedName("type_id")
    val typeId: Long?,

    @SerializedName("reference_type")
    val referenceType: DiscountCardFieldReferenceType?,

    val label: String?,

    val tooltip: String?,

    @SerializedName("is_required")
    val isRequired: Boolean?
) : Cloneable, Parcelable {

    /**
     * Null or blank counts as valid through isValid; it is neither parcelled nor compared, so it
     * is lost after a parcel round trip.
     */
    var validationError: String? = null

    var value: String? = null

    val isValid: Boolean
        get() = validationError.isNullOrBlank()

    /**
     * referenceType travels as an enum ordinal with -1 for null, so the decoded value depends on
     * the declaration order of DiscountCardFieldReferenceType.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readInt().let { if (it == -1) null else DiscountCardFieldReferenceType.values()[it] },
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
        // Read last because writeToParcel writes value after all the constructor properties.
        value = parcel.readString()
    }

    /**
     * Unlike the data-class copy(), this carries over value and validationError as well.
     */
    public override fun clone(): DiscountCardField {
        val clone = DiscountCardField(
            id,
            typeId,
            referenceType,
            label,
            tooltip,
            isRequired
        )
        clone.value = value
        clone.validationError = validationError
        return clone
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscountCardField) return false
        return (id == other.id) && (typeId == other.typeId) && (referenceType == other.referenceType) && (label == other.label) && (tooltip == other.tooltip) && (isRequired == other.isRequired) && (value == other.value)
    }

    override fun hashCode(): Int {
        return Objects.hash(id, typeId, referenceType, label, tooltip, isRequired, value)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeValue(typeId)
        parcel.writeInt(referenceType?.ordinal ?: -1)
        parcel.writeString(label)
        parcel.writeString(tooltip)
        parcel.writeValue(isRequired)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    fun isNumeric(): Boolean {
        return referenceType == DiscountCardFieldReferenceType.NUMERIC
    }

    companion object CREATOR : Parcelable.Creator<DiscountCardField> {
        override fun createFromParcel(parcel: Parcel): DiscountCardField {
            return DiscountCardField(parcel)
        }

        override fun newArray(size: Int): Array<DiscountCardField?> {
            return arrayOfNulls(size)
        }
    }
}
