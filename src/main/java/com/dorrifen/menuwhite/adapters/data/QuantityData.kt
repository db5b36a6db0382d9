/*
 * Holds the state of one quantity selector: a mutable count starting at 1, layout options and
 * accessibility descriptions.
 */
package com.dorrifen.menuwhite.adapters.data

data class QuantityData (
    var quantity: Int = 1,
    val isUpdate: Boolean = false,
    val dividerViewStyle: Int = 2,
    val shouldAddMarginBottom: Boolean = false,
    val titleContentDescription: String,
    val plusButtonContentDescription: String,
    val minusButtonContentDescription: String
)
