/*
 * Creates a MenuSubcategoryViewModel from the application, the core module and the menu
 * controller.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.sdk.modules.MenuCoreModule

class MenuSubcategoryModelFactory(
    val application: Application,
    val coreModule: MenuCoreModule,
    val menuController: MenuController
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored and the cast is unchecked, so only MenuSubcategoryViewModel is
     * supported.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MenuSubcategoryViewModel(application, coreModule, menuController) as T
    }
}
