/*
 * Chooses the layout type and image style for items in the menu and in cross-sell. The string from
 * remote config wins if it names a MenuItemLayout constant. Otherwise the field read from JSON is
 * used. If both are missing, the result falls back to LIST and STANDARD.
 */
package com.dorrifen.menuwhite.models.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.annotations.SerializedName
import com.dorrifen.menuwhite.common.customization.ImageStyle
import com.dorrifen.menuwhite.common.customization.ItemLayoutType

private const val ITEM_IN_MENU_KEY = "item_in_menu"
private const val ITEM_IN_CROSS_SELL_KEY = "item_in_cross_sell"

class MenuLayoutConfig {

    @SerializedName("item_in_menu")
    private var menuItemLayout: MenuItemLayout? = null

    @SerializedName("item_in_cross_sell")
    private var itemInCrossSell: MenuItemLayout? = null

    /**
     * Read once when the object is created, so this instance does not see later remote config
     * changes.
     */
    private var itemInMenuFromFirebase = FirebaseRemoteConfig.getInstance().getString(ITEM_IN_MENU_KEY)
    private var itemInCrossSellFromFirebase = FirebaseRemoteConfig.getInstance().getString(ITEM_IN_CROSS_SELL_KEY)

    private fun getItemInMenu(): MenuItemLayout? {
        // For example, remote "list_grid" gives LIST_GRID even if the JSON says list_large_images.
        // An unknown remote value falls back to the JSON field.
        return MenuItemLayout.getLayoutByName(itemInMenuFromFirebase) ?: menuItemLayout
    }

    private fun getItemInCrossSell(): MenuItemLayout? {
        return MenuItemLayout.getLayoutByName(itemInCrossSellFromFirebase) ?: itemInCrossSell
    }

    private fun getItemImageStyle(type: MenuItemLayout?): ImageStyle {
        // Only LIST_LARGE_IMAGES gives LARGE; grid, jumbo, LIST and null give STANDARD.
        return if (type == MenuItemLayout.LIST_LARGE_IMAGES) ImageStyle.LARGE else ImageStyle.STANDARD
    }

    private fun getItemLayoutType(type: MenuItemLayout?) : ItemLayoutType {
        // LIST and null both fall to the else branch and give LIST.
        return when (type) {
            MenuItemLayout.LIST_GRID -> ItemLayoutType.GRID
            MenuItemLayout.LIST_JUMBO_IMAGES-> ItemLayoutType.JUMBO
            else ->  ItemLayoutType.LIST
        }
    }

    fun getItemTypeInMenu(): ItemLayoutType {
        return getItemLayoutType(getItemInMenu())
    }

    fun getItemTypeInCrossSell(): ItemLayoutType {
        return getItemLayoutType(getItemInCrossSell())
    }

    fun getItemImageStyleInMenu(): ImageStyle {
        return getItemImageStyle(getItemInMenu())
    }

    fun getItemImageStyleInCrossSell(): ImageStyle {
        return getItemImageStyle(getItemInCrossSell())
    }
}
