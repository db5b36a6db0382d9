/*
 * Plain constants with no fields; code that handles item screen rows compares against these.
 */
package com.dorrifen.menuwhite.adapters.data

/**
 * Kinds of row on the menu item screen, in the order the screen lists them.
 */
enum class ItemType {
    IMAGE,
    HEADER,
    QUANTITY,
    PRICE_LVL,
    MODIFIER_GROUP,
    MODIFIER_ITEM,
    COMMENT,
    DISCLAIMER,
    PLACEHOLDER,
    PLACEHOLDER_QUANTITY,
    EMPTY_ITEM
}
