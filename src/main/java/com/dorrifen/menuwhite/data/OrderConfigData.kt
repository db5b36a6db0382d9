/*
 * Groups order types with an optional list of pickup times and an optional date.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.OrderType
import java.util.Date

data class OrderConfigData(val pickupTimes: List<Date>?, val orderTypes : MutableList<OrderType>,
                           val date: Date?)
