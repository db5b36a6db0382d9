/*
 * Built with no arguments, it holds empty text, index -1 and length 0.
 */
package com.dorrifen.menuwhite.data

data class ItemDescriptionData(
    val description: CharSequence = "",
    val index: Int = -1,
    val length: Int = 0
)
