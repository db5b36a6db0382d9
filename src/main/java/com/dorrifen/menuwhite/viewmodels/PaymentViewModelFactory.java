/*
 * Builds a PaymentViewModel for a ViewModelProvider from the stored application, core module and
 * order helper. The Cardinal SDK singleton and the shared StringResourceManager are fetched each
 * time create runs.
 */
package com.dorrifen.menuwhite.viewmodels;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cardinalcommerce.cardinalmobilesdk.Cardinal;
import com.dorrifen.menuwhite.callbacks.AnalyticsCallback;
import com.dorrifen.menuwhite.helper.OrderHelper;
import com.dorrifen.sdk.modules.MenuCoreModule;
import com.dorrifen.sdk.resources.StringResourceManager;

/**
 * Makes the order summary's PaymentViewModel; the Application is the analytics callback.
 */
public class PaymentViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final MenuCoreModule coreModule;
    private final OrderHelper helper;

    public PaymentViewModelFactory(Application application, MenuCoreModule coreModule, OrderHelper helper) {
        this.application = application;
        this.coreModule = coreModule;
        this.helper = helper;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // An Application that does not implement AnalyticsCallback throws ClassCastException here.
        // The requested class is ignored, and the cast to T is unchecked.
        return (T) new PaymentViewModel(application, coreModule, helper, Cardinal.getInstance(),
                StringResourceManager.get(), (AnalyticsCallback) application);
    }
}
