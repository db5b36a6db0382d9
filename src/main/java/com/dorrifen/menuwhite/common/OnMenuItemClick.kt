/*
 * Generic in the row type T, so each list passes its own objects.
 */
package com.dorrifen.menuwhite.common

/**
 * A tap on a row of a menu list: the row's object and its adapter position.
 */
interface OnMenuItemClick<T> {
    fun onItemClick(item: T, position: Int)
}
