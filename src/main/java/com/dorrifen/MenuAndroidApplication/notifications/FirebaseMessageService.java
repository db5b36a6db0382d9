/*
 * Receives FCM callbacks and forwards each one, with the application context, to a
 * FirebaseMessageServiceHandler. Token saving and notification display are therefore shared with
 * the Huawei path.
 */
package com.dorrifen.MenuAndroidApplication.notifications;

import androidx.annotation.NonNull;

import com.dorrifen.MenuAndroidApplication.notifications.handlers.FirebaseMessageServiceHandler;
import com.dorrifen.MenuAndroidApplication.notifications.handlers.MessagingServiceHandler;
import com.google.firebase.messaging.FirebaseMessagingService;

/**
 * Firebase Cloud Messaging entry point: new tokens and received messages go to the handler.
 */
public class FirebaseMessageService extends FirebaseMessagingService {

    /**
     * The handler classes have no fields, so keeping one per service instance holds no state
     * between messages.
     */
    private final MessagingServiceHandler<com.google.firebase.messaging.RemoteMessage> handler =
            new FirebaseMessageServiceHandler();

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        handler.onNewToken(getApplicationContext(), token);
    }

    @Override
    public void onMessageReceived(@NonNull com.google.firebase.messaging.RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        handler.onMessageReceived(getApplicationContext(), remoteMessage);
    }
}
