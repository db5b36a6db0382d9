/*
 * The menu item layouts that the config can select.
 */
package com.dorrifen.menuwhite.common.customization

enum class ItemLayoutType {
    LIST,
    GRID,
    JUMBO
}
