/*
 * Bundles the combo item adapter rows with flags about images, updates and discounts. adapterItems
 * is mutable.
 */
package com.dorrifen.menuwhite.data

import com.dorrifen.menuwhite.adapters.data.ComboItemMenuAdapterItem

data class ComboItemData(
    var adapterItems: List<ComboItemMenuAdapterItem>,
    val isEmptyImage: Boolean = false,
    val isUpdate: Boolean = false,
    val isDiscountCustomize: Boolean = false,
    val isDiscountValid: Boolean = false
)
