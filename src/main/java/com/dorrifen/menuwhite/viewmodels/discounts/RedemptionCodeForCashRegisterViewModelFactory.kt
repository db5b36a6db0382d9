/*
 * Builds the redemption code view model for a ViewModelProvider from the application, string
 * resources and core module it holds.
 */
package com.dorrifen.menuwhite.viewmodels.discounts

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorrifen.sdk.modules.MenuCoreModule
import com.dorrifen.sdk.resources.StringResourceManager

class RedemptionCodeForCashRegisterViewModelFactory(
    private val application: Application,
    private val resources: StringResourceManager,
    private val coreModule: MenuCoreModule
) : ViewModelProvider.Factory {
    /**
     * The same view model type is returned whatever class is requested, so the cast holds only
     * when that view model is asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RedemptionCodeForCashRegisterViewModel(application, resources, coreModule) as T
    }
}
