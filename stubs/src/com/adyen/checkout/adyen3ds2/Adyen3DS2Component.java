/*
 * Stand-in for Adyen's 3DS2 action component (checkout adyen3ds2), not the real SDK. Only the
 * members the app calls. There is no 3-D Secure 2 device SDK here: a 3DS2 action ends in a component
 * error, which the app handles like a failed challenge.
 */
package com.adyen.checkout.adyen3ds2;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelStoreOwner;

import com.adyen.checkout.components.ActionComponentData;
import com.adyen.checkout.components.ComponentError;
import com.adyen.checkout.components.model.payments.response.Action;
import com.adyen.checkout.core.exception.ComponentException;

public final class Adyen3DS2Component {

    public static final Provider PROVIDER = new Provider();

    private final Adyen3DS2Configuration configuration;
    private final MutableLiveData<ActionComponentData> results = new MutableLiveData<>();
    private final MutableLiveData<ComponentError> errors = new MutableLiveData<>();

    private Adyen3DS2Component(Adyen3DS2Configuration configuration) {
        this.configuration = configuration;
    }

    public Adyen3DS2Configuration getConfiguration() {
        return configuration;
    }

    public void observe(LifecycleOwner owner, Observer<ActionComponentData> observer) {
        results.observe(owner, observer);
    }

    public void observeErrors(LifecycleOwner owner, Observer<ComponentError> observer) {
        errors.observe(owner, observer);
    }

    public void handleAction(Activity activity, Action action) {
        errors.postValue(new ComponentError(new ComponentException("3-D Secure 2 is not available")));
    }

    public static final class Provider {
        private Provider() {
        }

        public Adyen3DS2Component get(ViewModelStoreOwner owner, Application application,
                                      Adyen3DS2Configuration configuration) {
            // Makes a new component on every call, whereas Adyen's provider keeps one per
            // view-model store owner, so observers of an earlier component here never see a later
            // one's errors.
            return new Adyen3DS2Component(configuration);
        }
    }
}
