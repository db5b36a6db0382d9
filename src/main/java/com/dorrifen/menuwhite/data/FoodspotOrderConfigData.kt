/*
 * Holds the available foodspot times with an optional chosen time and date.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.FoodspotTime
import java.util.Date

data class FoodspotOrderConfigData(
    val foodspotTimes: List<FoodspotTime>,
    val selectedFoodspotTime: FoodspotTime?,
    val date: Date?
)
