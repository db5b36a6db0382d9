/*
 * Creates an ItemViewModel from the application, core module, menu controller, string resources
 * and analytics callback passed to this factory.
 */
package com.dorrifen.menuwhite.viewmodels.menu

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.repositories.mapping.MenuController
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager

class ItemViewModelFactory(
    val application: Application,
    val coreModule: MenuCoreModule,
    val menuController: MenuController,
    val resources: StringResourceManager,
    val analyticsCallback: AnalyticsCallback
) : ViewModelProvider.Factory {
    /**
     * Any modelClass gets an ItemViewModel; the cast to T is unchecked, so ask only for that
     * class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ItemViewModel(application, coreModule, menuController, resources, analyticsCallback) as T
    }
}
