/*
 * Builds ReorderingViewModel instances from the given application and core module, using the
 * application itself as the analytics callback.
 */
package com.dorrifen.menuwhite.viewmodels.reordering

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dorrifen.menuwhite.callbacks.AnalyticsCallback
import com.dorrifen.sdk.modules.MenuCoreModule

class ReorderingViewModelFactory(val application: Application, val coreModule: MenuCoreModule) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The Application must implement AnalyticsCallback, or this cast throws a
        // ClassCastException.
        return ReorderingViewModel(application, application as AnalyticsCallback, coreModule) as T
    }
}
