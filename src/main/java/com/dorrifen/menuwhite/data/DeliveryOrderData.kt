/*
 * Carries the delivery flow, the delivery venues, an optional discount with the venues it applies
 * to, and an optional delivery address.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.menuwhite.fragments.BaseFragment
import com.dorrifen.sdk.models.DeliveryAddress
import com.dorrifen.sdk.models.DeliveryVenue
import com.dorrifen.sdk.models.DirectoryVenue
import com.dorrifen.sdk.models.Discount

data class DeliveryOrderData(
    val deliveryFlow: BaseFragment.DeliveryFlow?,
    val deliveryVenues: List<DeliveryVenue>,
    val discount: Discount?,
    val discountVenues: List<DirectoryVenue>,
    val deliveryAddress: DeliveryAddress?
)
