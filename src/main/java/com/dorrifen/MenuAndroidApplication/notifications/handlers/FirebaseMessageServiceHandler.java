/*
 * Supplies only the Firebase-to-common conversion; token saving and display are inherited from
 * BaseMessageServiceHandler.
 */
package com.dorrifen.MenuAndroidApplication.notifications.handlers;

import com.dorrifen.MenuAndroidApplication.notifications.RemoteMessage;

/**
 * Handles what Firebase Cloud Messaging delivers.
 */
public class FirebaseMessageServiceHandler extends BaseMessageServiceHandler<com.google.firebase.messaging.RemoteMessage> {

    @Override
    protected RemoteMessage toRemoteMessage(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        // Delegates to the FCM overload of RemoteMessage.from.
        return RemoteMessage.from(remoteMessage);
    }
}
