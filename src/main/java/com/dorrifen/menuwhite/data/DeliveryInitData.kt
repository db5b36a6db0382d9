/*
 * The initial state for delivery: an optional venue and delivery time, the saved addresses, and
 * the one selected, if any.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.DeliveryAddress
import com.dorrifen.sdk.models.DeliveryVenue
import com.dorrifen.sdk.models.PickupTime

data class DeliveryInitData(
    val deliveryVenue: DeliveryVenue?,
    val selectedDeliveryTime: PickupTime?,
    val deliveryAddresses: List<DeliveryAddress>,
    val selectedDeliveryAddress: DeliveryAddress?
)
