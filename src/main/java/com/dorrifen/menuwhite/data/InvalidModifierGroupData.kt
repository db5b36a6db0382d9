/*
 * Built with no arguments, it holds a false image flag and an empty id list.
 */
package com.dorrifen.menuwhite.data

data class InvalidModifierGroupData(
    val existImage: Boolean = false,
    val ids: List<Int> = emptyList()
)
