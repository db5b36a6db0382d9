/*
 * Groups menu adapter items with combo and update flags and venue notification data, which is the
 * only mutable property.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.menuwhite.adapters.data.ItemMenuAdapterItem

data class ItemData(
    val itemMenuAdapterItems: List<ItemMenuAdapterItem>,
    val isComboOrCouponItem: Boolean = false,
    val isItemUpdate: Boolean = false,
    var notificationVenueData: NotificationVenueData
) {
    /**
     * Leaves both flags false and supplies a newly built NotificationVenueData.
     */
    constructor(items: List<ItemMenuAdapterItem>) : this(items, notificationVenueData = NotificationVenueData())
}
