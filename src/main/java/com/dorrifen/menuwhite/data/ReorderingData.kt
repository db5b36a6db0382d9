/*
 * Bundles what a reorder needs: the order type and venue id, plus an optional delivery address and
 * an optional validation code type.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.DeliveryAddress
import com.dorrifen.sdk.models.OrderType
import com.dorrifen.sdk.models.items.ValidationCodeType

data class ReorderingData(val orderType: OrderType.Type,
                          val deliveryAddress: DeliveryAddress?,
                          val venueId: Int,
                          val validationCheckCode: ValidationCodeType?)
