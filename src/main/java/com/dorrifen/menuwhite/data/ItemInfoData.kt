/*
 * Needs info text, while index defaults to -1 and food type to null.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.FoodType

data class ItemInfoData(
    val info: CharSequence,
    val index: Int = -1,
    val foodType: FoodType? = null
)
