/*
 * Supplies catering delivery view models to a ViewModelProvider, built from the application alone.
 */
package com.dorrifen.menuwhite.viewmodels.order

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CateringDeliveryViewModelFactory(val application: Application) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is not consulted; this cast holds only when T is that view model.
        return CateringDeliveryViewModel(application) as T
    }
}
