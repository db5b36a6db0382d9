package com.dorrifen.sdk.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Equality and hashCode come from every constructor field, including the mutable comboItems and
 * translations.
 */
@Parcelize
data class ComboGroup(
    val id: Long = 0L,
    @SerializedName("type_id")
    val type: ComboGroupType = ComboGroupType.UNKNOWN,
    private val name: String = "",
    @SerializedName("pos_id")
    var posId: String? = null,
    @SerializedName("combo_items")
    var comboItems: List<ComboItem> = ArrayList(),
    private var translations: Translation? = null
) : Parcelable {

    fun getName(): String {
        // Falls back to the plain name when translations is null, its name is null, or its name is
        // empty.
        return (translations?.name?.ifEmpty { name }) ?: name
    }

    fun isComboItemSelected() = comboItems.any { it.isChecked }

    /**
     * Unchecked items are ignored, so a group with nothing checked counts as satisfied; an empty
     * list also returns true.
     */
    fun areMandatoryModifiersInGroupSelected() = comboItems
        .all { !it.isChecked || it.allMandatoryModifiersSelected() }

    /** @return null if no item is selected. */
    fun getMenuItemSelected() = comboItems.find { it.isChecked }?.menuItem

    /**
     * Throws NoSuchElementException when comboItems is empty, since minOf has no value to return
     * for an empty list.
     */
    fun getMinimalGroupPrice() = comboItems.minOf { it.price }

    /**
     * If there is at least one of ComboItems within ComboGroup which allowTakeout flag is true then
     * return true.
     */
    fun existAtLeastOneItemAllowTakeout(isCartItem: Boolean) = comboItems
        .any {
            // For a cart item only checked items count, so an unchecked item that allows takeout
            // does not make this true.
            if (isCartItem) it.allowTakeout() && it.isChecked
            else it.allowTakeout()
        }

    /**
     * If there is at least one of ComboItems within ComboGroup which allowDelivery flag is true then
     * return true.
     */
    fun existAtLeastOneItemAllowDelivery(isCartItem: Boolean) = comboItems
        .any {
            if (isCartItem) it.allowDelivery() && it.isChecked
            else it.allowDelivery()
        }

    /**
     * If there is at least one of ComboItems within ComboGroup which allowFoodspot flag is true then
     * return true.
     */
    fun existAtLeastOneItemAllowFoodspot(isCartItem: Boolean) = comboItems
        .any {
            if (isCartItem) it.allowFoodspot() && it.isChecked
            else it.allowFoodspot()
        }

    /**
     * If there is at least one of ComboItems within ComboGroup which allowDineIn flag is true then
     * return true.
     */
    fun existAtLeastOneItemAllowDineIn(isCartItem: Boolean) = comboItems
        .any {
            if (isCartItem) it.allowDineIn() && it.isChecked
            else it.allowDineIn()
        }
}
