/*
 * Stand-in for Cardinal Commerce's 3-D Secure mobile SDK (Cybersource), not the real SDK. Only the
 * members the app calls. There is no Cardinal service here: init completes its setup at once with a
 * locally made consumer session id.
 */
package com.cardinalcommerce.cardinalmobilesdk;

import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.cardinalcommerce.cardinalmobilesdk.services.CardinalInitService;

import java.util.UUID;

public final class Cardinal {

    private static Cardinal instance;
    private CardinalConfigurationParameters parameters;

    private Cardinal() {
    }

    public static synchronized Cardinal getInstance() {
        if (instance == null) {
            instance = new Cardinal();
        }
        return instance;
    }

    public void configure(Context context, CardinalConfigurationParameters parameters) {
        this.parameters = parameters;
    }

    public void init(String serverJwt, CardinalInitService service) {
        // The server JWT is never read and setup always succeeds, whereas Cardinal's SDK can
        // report a failed init through its validation callback.
        service.onSetupCompleted(UUID.randomUUID().toString());
    }
}
