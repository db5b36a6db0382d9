package com.dorrifen.menuwhite.utils

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.dorrifen.menuwhite.common.customization.MenuLayoutType

object MenuHelper {
    private const val MENU_LAYOUT_KEY = "menu_layout"
    private const val MENU_LAYOUT_V1 = "v1"
    private const val MENU_LAYOUT_V2 = "v2"

    /**
     * Checks the remote config for the menu layout version.
     *
     * @return [MenuLayoutType.V2] if the remote config value is "v2", otherwise [MenuLayoutType.V1].
     */
    val MENU_LAYOUT_TYPE: MenuLayoutType
        get() {
            // Any value other than exactly "v2", including an unset key or an empty string, falls
            // back to V1, so the comparison is case-sensitive and exact.
            return when (FirebaseRemoteConfig.getInstance().getString(MENU_LAYOUT_KEY)) {
                MENU_LAYOUT_V2 -> MenuLayoutType.V2
                else -> MenuLayoutType.V1
            }
        }
}
