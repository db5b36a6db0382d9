package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.sdk.models.Allergen

/**
 * Holder class for modifier data.
 * @property id ID for the associated modifier.
 * @property title Main text for the modifier.
 * @property description Description for the modifier.
 * @property imageUrl Image representing the modifier.
 * @property isSelected Indicates whether or not the modifier has been selected as an option.
 * @property isRadioButtonType Indicates whether the modifier group follows the radio button style.
 * @property isHybridButtonType Indicates whether the modifier group follows the hybrid button style.
 * @property groupId ID of the group that the modifier belongs to.
 * @property price Price for the modifier.
 * @property calories Number of calories in the modifier.
 * @property allergens List of allergens in the modifier.
 * @property isCollapsed Indicates whether or not the modifier is collapsed.
 */
data class ModifierItem(
    val id: Long,
    val title: String,
    val description: String,
    val imageUrl: String,
    var isSelected: Boolean,
    val isRadioButtonType: Boolean,
    val isHybridButtonType: Boolean,
    val groupId: Long,
    val price: Int,
    val calories: Int,
    val allergens: List<Allergen> = emptyList(),
    var isCollapsed: Boolean = false
)
