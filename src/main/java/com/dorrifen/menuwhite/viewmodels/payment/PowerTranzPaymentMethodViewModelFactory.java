/*
 * Builds PowerTranz card-page view models for a ViewModelProvider, passing on the application,
 * core module and analytics callback held here.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.sdk.modules.MenuCoreModule;

public class PowerTranzPaymentMethodViewModelFactory implements ViewModelProvider.Factory {

    /**
     * All three fields are fixed at construction and handed unchanged to every view model this
     * factory builds.
     */
    private final Application application;
    private final MenuCoreModule coreModule;
    private final AnalyticsCallback analyticsCallback;

    public PowerTranzPaymentMethodViewModelFactory(Application application, MenuCoreModule coreModule, AnalyticsCallback analyticsCallback) {
        this.application = application;
        this.coreModule = coreModule;
        this.analyticsCallback = analyticsCallback;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not consulted; each call creates a new PowerTranz view model.
        return (T) new PowerTranzPaymentMethodViewModel(application, coreModule, analyticsCallback);
    }
}
