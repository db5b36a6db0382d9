/*
 * Layouts a menu item can use. Gson reads the first three from their serialized names, and
 * getLayoutByName matches constant names.
 */
package com.dorrifen.menuwhite.models.config

import com.google.gson.annotations.SerializedName

enum class MenuItemLayout {

    @SerializedName("list_large_images")
    LIST_LARGE_IMAGES,

    @SerializedName("list_grid")
    LIST_GRID,

    @SerializedName("list_jumbo_images")
    LIST_JUMBO_IMAGES,

    LIST;

    companion object {
        /**
         * Matching ignores case, so "list_grid" finds LIST_GRID. A null or unknown name returns
         * null.
         */
        fun getLayoutByName(name: String?): MenuItemLayout? {
            return values().find { it.name.equals(name, ignoreCase = true) }
        }
    }
}
