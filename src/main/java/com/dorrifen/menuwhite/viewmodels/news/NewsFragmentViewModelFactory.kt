/*
 * Supplies news list view models to a ViewModelProvider, handing each the application and core
 * module given to this factory.
 */
package com.dorrifen.menuwhite.viewmodels.news

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.sdk.modules.MenuCoreModule

class NewsFragmentViewModelFactory(
    private val application: Application,
    private val coreModule: MenuCoreModule
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not consulted; every call returns a new news list view model cast
        // to T.
        return NewsFragmentViewModel(application, coreModule) as T
    }
}
