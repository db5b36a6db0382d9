/*
 * Represents one adapter entry as an ItemType plus eight nullable payload fields, all null by
 * default, so each construction sets only the payloads it passes.
 */
package com.dorrifen.menuwhite.adapters.data

data class ItemMenuAdapterItem constructor(
    val type: ItemType,
    val imageData: ImageData? = null,
    val quantityData: QuantityData? = null,
    val headerData: HeaderData? = null,
    val priceLevelItem: PriceLevelItem? = null,
    val modifierGroupItem: ModifierGroupItem? = null,
    val modifierItem: ModifierItem? = null,
    val commentData: CommentData? = null,
    val disclaimerData: DisclaimerData? = null
)
