package com.dorrifen.menuwhite.adapters.data

/**
 * Holder class for modifier group data.
 * @property id ID for the associated modifier group.
 * @property title Main text for the modifier group header.
 * @property description Description for the modifier group header.
 * @property minSelected Minimum number of selected modifiers in the group.
 * @property maxSelected Maximum number of selected modifiers in the group.
 * @property isError Indicates whether or not the modifier group is in an error state.
 * @property isCollapsed Indicates whether or not the modifier group is collapsed.
 */
data class ModifierGroupItem(
    val id: Long,
    val title: String,
    val description: String,
    val minSelected: Int,
    val maxSelected: Int,
    var isError: Boolean = false,
    var isCollapsed: Boolean = false
)
