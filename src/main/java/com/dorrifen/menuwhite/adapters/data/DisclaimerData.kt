/*
 * Holds a disclaimer's title and content descriptions, with a mutable visibility flag that starts
 * false.
 */
package com.dorrifen.menuwhite.adapters.data

data class DisclaimerData(
    val title: String,
    val contentDescription: String,
    val titleContentDescription: String,
    var isVisible: Boolean = false
)
