/*
 * Holds one modifier group with its name, selection bounds, state, optional translation, modifiers
 * and visibility, and passes it between components as a Parcelable. The computed getters give the
 * display name, whether the group is active, and which modifiers are both active and visible. Two
 * merge methods change this group's own Modifier objects in place, matching entries by id.
 * writeToParcel and CREATOR must use the same field order, so a change to one needs the same
 * change in the other.
 */
package com.dorrifen.sdk.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModifierGroup(val id: Long = 0,
                         private var name: String = "",
                         @SerializedName("min_selected") val minSelected: Int = 0,
                         @SerializedName("max_selected") val maxSelected: Int = 0,
                         private var description: String? = null,
                         private var state: State = State.DISABLED,
                         val translations: Translation? = null,
                         var modifiers: List<Modifier> = emptyList(),
                         @SerializedName("is_visible") val isVisible: Boolean = false): Parcelable {

    val translatedName: String
        get() = translations?.name?.takeIf(String::isNotEmpty) ?: name

    val isActive: Boolean
        get() {
                return state == State.ACTIVE
        }

    val enabledModifiers: List<Modifier>
        get() {
            return modifiers
                .filter { (it.state == State.ACTIVE && it.isVisible) }
        }

    fun existAtLeastOneModifier(): Boolean {
        // Only visibility is checked here, so an inactive but visible modifier still counts.
        return modifiers.isNotEmpty() && modifiers.any { it.isVisible }
    }

    fun updateModifierPrices(modifiers: List<Modifier>) {
        // Each of this group's modifiers takes the prices of the first incoming entry with the
        // same id. Modifiers with no match keep their prices, and incoming ids not in this group
        // are ignored.
        this.modifiers.forEach { modifier ->
            val updatedModifier = modifiers.find { it.id == modifier.id }
            updatedModifier?.let {
                modifier.priceByOrderType = updatedModifier.priceByOrderType
            }
        }
    }

    fun applyModifiersSelectionOf(modifiers: List<Modifier>) {
        // Uses the same id matching as updateModifierPrices, but copies only isSelected.
        this.modifiers.forEach { modifier ->
            val selectedModifier = modifiers.find { it.id == modifier.id }
            selectedModifier?.let {
                modifier.isSelected = selectedModifier.isSelected
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            writeString(name)
            writeInt(minSelected)
            writeInt(maxSelected)
            writeString(description)
            writeString(state.name)
            // A 0/1 flag comes before the optional translation so the reader knows whether to read
            // it.
            if (translations == null) {
                writeInt(0)
            } else {
                writeInt(1)
                translations.writeToParcel(this, flags)
            }
            // The count comes before the items so createFromParcel knows how many to read.
            writeInt(modifiers.size)
            modifiers.forEach { it.writeToParcel(this, flags) }
            writeInt(if (isVisible) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ModifierGroup> {
        override fun createFromParcel(parcel: Parcel): ModifierGroup {
            // Reads fields in the same order writeToParcel writes them. The !! on name and state
            // holds because both are written from non-null values.
            return ModifierGroup(parcel.readLong(), parcel.readString()!!, parcel.readInt(),
                parcel.readInt(), parcel.readString(), State.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    Translation.CREATOR.createFromParcel(parcel)
                }, arrayListOf<Modifier>().also { list ->
                    val modifierCount = parcel.readInt()
                    repeat(modifierCount) {
                        list.add(Modifier.CREATOR.createFromParcel(parcel))
                    }
                }, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ModifierGroup?> {
            return arrayOfNulls(size)
        }
    }
}
