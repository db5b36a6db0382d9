/*
 * Holds a list of delivery promises as one immutable value.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.sdk.models.DeliveryPromise

data class DeliveryPromiseData(
    val promises: List<DeliveryPromise>
)
