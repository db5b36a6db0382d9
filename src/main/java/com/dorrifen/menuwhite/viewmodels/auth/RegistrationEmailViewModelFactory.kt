/*
 * Builds a RegistrationEmailViewModel for ViewModelProvider. It passes on the shared
 * AuthViewModel, the core module, the analytics, opt-in and crash log callbacks, and the string
 * resources this factory was given.
 */
package com.dorrifen.menuwhite.viewmodels.auth

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.menuwhite.callbacks.OptInCallback
import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.modules.modulescallbacks.CrashlyticsLogCallback
import com.dorrifen.sdk.resources.StringResourceManager

class RegistrationEmailViewModelFactory(
    private val application: Application,
    private val authViewModel: AuthViewModel,
    private val coreModule: MenuCoreModule,
    private val analyticsCallback: AnalyticsCallback,
    private val optInCallback: OptInCallback,
    private val crashlyticsLogCallback: CrashlyticsLogCallback,
    private val resources: StringResourceManager,
) : ViewModelProvider.Factory {
    /**
     * modelClass is never looked at and the cast to T isn't checked at run time, so the caller
     * must ask for RegistrationEmailViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RegistrationEmailViewModel(application, authViewModel, coreModule, analyticsCallback,
            optInCallback, crashlyticsLogCallback, resources) as T
    }
}
