/*
 * One ComboItemAdapter row; every payload defaults to null, so a row sets its type plus whichever
 * payload it carries.
 */
package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.menuwhite.adapters.menu.ComboItemAdapter

data class ComboItemMenuAdapterItem(
    val type : ComboItemAdapter.ItemType,
    val imageData : ImageData? = null,
    val quantityData : QuantityData? = null,
    val headerData : HeaderData? = null,
    val comboItemData : ComboItemData? = null,
    val comboGroupData : ComboGroupData? = null
)
