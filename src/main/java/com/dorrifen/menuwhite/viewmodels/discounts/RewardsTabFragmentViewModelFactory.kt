/*
 * Creates a RewardsTabFragmentViewModel. It passes on the application, core module, string
 * resources and analytics callback, plus whether the tab was opened from a popup.
 */
package com.dorrifen.menuwhite.viewmodels.discounts

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager

class RewardsTabFragmentViewModelFactory(
    private val application: Application,
    private val coreModule: MenuCoreModule,
    private val resources: StringResourceManager,
    private val openedFromPopup: Boolean,
    private val analyticsCallback: AnalyticsCallback
) : ViewModelProvider.Factory {

    /**
     * modelClass is not looked at and the cast to T is unchecked, so this factory serves only
     * RewardsTabFragmentViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        RewardsTabFragmentViewModel(application, coreModule, resources, openedFromPopup, analyticsCallback) as T
}
