package com.dorrifen.menuwhite.adapters.menu

/**
 * Rows of the combo meal screen.
 */
class ComboItemAdapter {

    /**
     * Kinds of row on the combo meal screen, in the order the screen lists them.
     */
    enum class ItemType {
        IMAGE,
        HEADER,
        QUANTITY,
        MAIN_ITEM,
        SIDE_TITLE,
        SIDE_ITEM,
        EMPTY_ITEM,
        PLACEHOLDER,
        PLACEHOLDER_QUANTITY
    }
}
