/*
 * Supplies add-payment-method view models to a ViewModelProvider, passing on the application, core
 * module and analytics callback given to this factory.
 */
package com.dorrifen.menuwhite.viewmodels.payment

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.sdk.modules.MenuCoreModule

class AddPaymentMethodViewModelFactory(
    val application: Application,
    val coreModule: MenuCoreModule,
    val analyticsCallback: AnalyticsCallback
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not consulted; a new view model is built on each call.
        return AddPaymentMethodViewModel(application, coreModule, analyticsCallback) as T
    }
}
