/*
 * Creates a MenuViewModel from the application, repository, core module and menu controller. It
 * adds the shared StringResourceManager and uses the application as both the analytics and the
 * crash log callback.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.repositories.MenuRepository
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.resources.StringResourceManager

/**
 * The application is the app's analytics and crash log callback.
 */
class MenuViewModelFactory(
    val application: Application,
    val menuRepository: MenuRepository,
    val coreModule: MenuCoreModule,
    val menuController: MenuController
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored; a MenuViewModel is always returned through an unchecked cast.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The application must implement both AnalyticsCallback and CrashlyticsLogCallback, or
        // these casts throw ClassCastException when the view model is created.
        return MenuViewModel(
            application,
            menuRepository,
            coreModule,
            StringResourceManager.get(),
            application as AnalyticsCallback,
            application as CrashlyticsLogCallback,
            menuController
        ) as T
    }
}
