/*
 * Builds Cybersource card-page view models for a ViewModelProvider from the application and core
 * module held here.
 */
package com.dorrifen.menuwhite.viewmodels.payment;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dorrifen.sdk.modules.MenuCoreModule;

public class CybersourcePaymentMethodViewModelFactory implements ViewModelProvider.Factory {

    /**
     * Both fields are fixed at construction and reused for every view model this factory creates.
     */
    private final Application application;
    private final MenuCoreModule coreModule;

    public CybersourcePaymentMethodViewModelFactory(Application application, MenuCoreModule coreModule) {
        this.application = application;
        this.coreModule = coreModule;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // The requested class is not consulted; each call creates a fresh Cybersource view model,
        // so its token state is never shared.
        return (T) new CybersourcePaymentMethodViewModel(application, coreModule);
    }
}
