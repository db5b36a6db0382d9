/*
 * A common contract that lets the menu screen drive either menu layout through the same calls for
 * loading, refreshing, time checks and teardown.
 */
package com.dorrifen.menuwhite.views.menu

import com.dorrifen.menuwhite.adapters.data.MenuAdapterItem

/**
 * The container that shows a venue's menu on the menu screen, whichever layout (V1 or V2) it uses.
 */
interface MenuLayout {

    /** Shows the menu rows; an empty list shows the loading skeleton. */
    fun initData(items: List<MenuAdapterItem>)

    /** Rebinds the rows whose availability or cart quantity changed. */
    fun refreshMenuItems(items: List<MenuAdapterItem>)

    /** Re-checks the rows against the serving times. */
    fun validateMenuItemsByTime(items: List<MenuAdapterItem>)

    /**
     * The V1 layout detaches its adapter here.
     */
    fun onDestroy()
}
