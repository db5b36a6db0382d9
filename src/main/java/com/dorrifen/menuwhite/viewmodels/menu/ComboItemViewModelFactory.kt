/*
 * Creates a ComboItemViewModel from the application, the menu controller, the core module and the
 * analytics callback held by this factory.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.sdk.modules.MenuCoreModule

class ComboItemViewModelFactory(
    val application: Application,
    val menuController: MenuController,
    val coreModule: MenuCoreModule,
    val analyticsCallback: AnalyticsCallback
) : ViewModelProvider.Factory {
    /**
     * The requested class is not checked, so the caller must ask for ComboItemViewModel for the
     * unchecked cast to hold.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ComboItemViewModel(application, menuController, coreModule, analyticsCallback) as T
    }
}
