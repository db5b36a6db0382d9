package com.dorrifen.sdk.models.items

import com.dorrifen.sdk.models.ComboGroupType
import com.dorrifen.sdk.models.MainComboItem

fun ComboMeal.toMainComboItem(): MainComboItem {
    // Throws NoSuchElementException when there is no MAIN group, or no selected item in it.
    val mainComboGroup = comboGroups.first { it.type == ComboGroupType.MAIN }
    return mainComboGroup.comboItems.first { it.selected }.let {
        // Removes the MAIN group from this meal in place, so the MainComboItem built below carries
        // only the remaining groups.
        this.comboGroups.removeIf { comboGroup -> comboGroup.type == ComboGroupType.MAIN }
        return MainComboItem(
                it.id,
                it.coreComboItemId,
                it.getName(),
                it.getDescription(),
                it.getImages(),
                it.translations,
                it.priceByOrderType,
                it.priceLevel,
                it.menuItem,
                this,
                quantity = this.quantity
        )
    }
}
