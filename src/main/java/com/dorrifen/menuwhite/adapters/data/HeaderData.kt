/*
 * Holds a header's title, description and price objects, a divider style that defaults to 1, and
 * content-description strings for the title, description and info parts.
 */
package com.dorrifen.menuwhite.adapters.data

import com.dorrifen.menuwhite.data.ItemDescriptionData
import com.dorrifen.menuwhite.data.ItemInfoData

data class HeaderData(
    val title: String,
    val description: ItemDescriptionData,
    val price: ItemInfoData,
    val dividerViewStyle: Int = 1,
    val titleContentDescription: String,
    val descriptionContentDescription: String,
    val infoContentDescription: String
)
